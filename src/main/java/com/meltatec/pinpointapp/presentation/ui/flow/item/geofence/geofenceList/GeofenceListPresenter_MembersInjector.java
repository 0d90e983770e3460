/*
 * Injects the main interactor and local storage into an already built GeofenceListPresenter
 * through Dagger's MembersInjector contract. The two providers are stored at construction. Each
 * injectMembers call draws one value from each, in declaration order, and writes it straight into
 * the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeofenceListPresenter_MembersInjector implements MembersInjector<GeofenceListPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public GeofenceListPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * Static factory equal to the constructor, taking the same two providers in the same order.
   */
  public static MembersInjector<GeofenceListPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new GeofenceListPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(GeofenceListPresenter instance) {
    // A null presenter fails here, so neither provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct writes require GeofenceListPresenter to keep these fields non-private; repeated
    // calls overwrite the earlier values.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
