/*
 * Fills the main interactor and local storage fields of an EditGeofenceInfoPresenter that already
 * exists, following Dagger's MembersInjector contract. The providers are captured when the
 * injector is created. Each injectMembers call pulls one value from each provider and assigns it
 * directly, replacing the fields' earlier contents.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGeofenceInfoPresenter_MembersInjector implements MembersInjector<EditGeofenceInfoPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public EditGeofenceInfoPresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * Factory that only forwards to the constructor with the providers in the same order.
   */
  public static MembersInjector<EditGeofenceInfoPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new EditGeofenceInfoPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(EditGeofenceInfoPresenter instance) {
    // The null check comes before any dependency is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched on every call rather than cached here, so whether repeated injections
    // share instances depends on the provider.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
