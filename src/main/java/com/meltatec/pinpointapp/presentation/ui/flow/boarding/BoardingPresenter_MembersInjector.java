/*
 * Supplies a BoardingPresenter with its mainInteractor and localStorage by writing the fields from
 * two providers. Construction through create or the constructor only stores the providers. The
 * values are fetched later, once per injectMembers call, in the order they are assigned below.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoardingPresenter_MembersInjector implements MembersInjector<BoardingPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  /**
   * No null check is made on the providers here, so a null provider shows up only when
   * injectMembers calls get() on it.
   */
  public BoardingPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<BoardingPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new BoardingPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(BoardingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
