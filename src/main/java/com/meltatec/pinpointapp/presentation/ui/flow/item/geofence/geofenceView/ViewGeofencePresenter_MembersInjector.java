/*
 * Fills the mainInteractor and localStorage fields of an existing ViewGeofencePresenter from two
 * Dagger providers held since construction. The static create method only wraps the constructor.
 * injectMembers does the work by writing the fields directly, so both fields must stay visible to
 * this package.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewGeofencePresenter_MembersInjector implements MembersInjector<ViewGeofencePresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public ViewGeofencePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<ViewGeofencePresenter> create(
      Provider<MainInteractor> mainInteractorProvider, Provider<LocalStorage> localStorageProvider) {
    return new ViewGeofencePresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(ViewGeofencePresenter instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
