/*
 * Supplies an existing EditGeofencePresenter with its main interactor and local storage, following
 * Dagger's MembersInjector contract. The two providers are kept from construction or create. On
 * each injectMembers call they are read in order, main interactor first and storage second, and
 * their values are written into the presenter's fields.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGeofencePresenter_MembersInjector implements MembersInjector<EditGeofencePresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public EditGeofencePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * Builds the injector exactly as the constructor does; the order of the arguments must match the
   * constructor's.
   */
  public static MembersInjector<EditGeofencePresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new EditGeofencePresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(EditGeofencePresenter instance) {
    // Rejects a null presenter before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the storage provider throws, mainInteractor has already been replaced.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
