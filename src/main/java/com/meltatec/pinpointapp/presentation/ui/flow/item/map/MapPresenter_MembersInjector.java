/*
 * Injects a MapPresenter's mainInteractor and localStorage fields from two Dagger providers. The
 * constructor, or the static create method, stores the providers. Each injectMembers call then
 * reads one value from each provider and assigns it directly.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.map;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapPresenter_MembersInjector implements MembersInjector<MapPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public MapPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<MapPresenter> create(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new MapPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(MapPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if localStorageProvider.get() throws, mainInteractor has
    // already been replaced and the presenter is left half filled.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
