/*
 * Completes an existing CreateGeofenceFragmentPresenter by assigning its main interactor, local
 * storage and a third interactor taken from the Google-related provider. It follows Dagger's
 * MembersInjector contract. The three providers are captured at construction or through create.
 * Each injectMembers call reads them in a fixed order and overwrites the presenter's fields, so
 * injecting the same presenter twice replaces the earlier values.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.GoogleInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGeofenceFragmentPresenter_MembersInjector implements MembersInjector<CreateGeofenceFragmentPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  /**
   * Dependency held only by this presenter among the geofence injectors shown here; it fills the
   * googleInteractor field.
   */
  private final Provider<GoogleInteractor> googleInteractorProvider;

  public CreateGeofenceFragmentPresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<GoogleInteractor> googleInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.googleInteractorProvider = googleInteractorProvider;
  }

  public static MembersInjector<CreateGeofenceFragmentPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<GoogleInteractor> googleInteractorProvider) {
    return new CreateGeofenceFragmentPresenter_MembersInjector(mainInteractorProvider, localStorageProvider, googleInteractorProvider);
  }

  @Override
  public void injectMembers(CreateGeofenceFragmentPresenter instance) {
    // A null presenter is rejected before any provider's get runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order is main interactor, then storage, then Google interactor; if a get throws
    // partway, the later fields keep their previous values.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.googleInteractor = googleInteractorProvider.get();
  }
}
