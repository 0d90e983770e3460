/*
 * Injects a SupportPresenter's mainInteractor and localStorage fields. The two Dagger providers
 * are stored once, at construction or through the static create method. injectMembers takes one
 * value from each provider and assigns it directly to the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.support;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportPresenter_MembersInjector implements MembersInjector<SupportPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public SupportPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<SupportPresenter> create(
      Provider<MainInteractor> mainInteractorProvider, Provider<LocalStorage> localStorageProvider) {
    return new SupportPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(SupportPresenter instance) {
    // Passing null fails at once with a NullPointerException carrying a fixed message, before
    // either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
