/*
 * Fills the mainInteractor and localStorage fields of a BaseDaggerPresenter after it has been
 * constructed, taking each value from its provider at injection time. create() builds the injector
 * from the two providers. injectMembers must run on a non-null presenter before the presenter
 * reads either field, and each call fetches the values from the providers again.
 */
package com.meltatec.pinpointapp.presentation.ui.base;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDaggerPresenter_MembersInjector<T extends BaseDaggerPresenter.View>
    implements MembersInjector<BaseDaggerPresenter<T>> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public BaseDaggerPresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static <T extends BaseDaggerPresenter.View>
      MembersInjector<BaseDaggerPresenter<T>> create(
          Provider<MainInteractor> mainInteractorProvider,
          Provider<LocalStorage> localStorageProvider) {
    return new BaseDaggerPresenter_MembersInjector<T>(
        mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(BaseDaggerPresenter<T> instance) {
    // A null target is rejected up front with NullPointerException, before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
