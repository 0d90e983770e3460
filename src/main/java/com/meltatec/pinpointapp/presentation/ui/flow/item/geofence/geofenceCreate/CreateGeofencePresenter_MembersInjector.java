/*
 * Injects the main interactor and local storage into a CreateGeofencePresenter that has already
 * been constructed, through Dagger's MembersInjector contract. The providers are captured once,
 * and each injectMembers call draws one value from each and assigns it directly to the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGeofencePresenter_MembersInjector implements MembersInjector<CreateGeofencePresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public CreateGeofencePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * Static factory equal to the constructor, taking the same two providers in the same order.
   */
  public static MembersInjector<CreateGeofencePresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new CreateGeofencePresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(CreateGeofencePresenter instance) {
    // Guard that fails before either dependency is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // CreateGeofencePresenter must keep these fields non-private, because they are written
    // directly from this class.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
