/*
 * Supplies DetailsPresenter's main interactor and local storage after the presenter already
 * exists, following Dagger's MembersInjector contract. Both providers are fixed when the injector
 * is built, and every injectMembers call pulls one fresh value from each and assigns it to the
 * matching field.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsPresenter_MembersInjector implements MembersInjector<DetailsPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public DetailsPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<DetailsPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new DetailsPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(DetailsPresenter instance) {
    // The null check runs before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes require these fields to remain visible from this package.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
