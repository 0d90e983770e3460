/*
 * Gives a HistoryPresenter its MainInteractor and LocalStorage by pulling one value from each
 * stored Dagger provider inside injectMembers. Each value is assigned straight to the presenter's
 * fields, which therefore cannot be private. The static create method only wraps the constructor.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.history;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryPresenter_MembersInjector implements MembersInjector<HistoryPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public HistoryPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<HistoryPresenter> create(
      Provider<MainInteractor> mainInteractorProvider, Provider<LocalStorage> localStorageProvider) {
    return new HistoryPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(HistoryPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so injecting the same presenter twice replaces both
    // fields with whatever the providers return at that time.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
