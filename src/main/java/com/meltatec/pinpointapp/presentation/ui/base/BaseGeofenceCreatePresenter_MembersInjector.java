package com.meltatec.pinpointapp.presentation.ui.base;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the mainInteractor and localStorage fields of a BaseGeofenceCreatePresenter once it
 * exists, pulling each value from its provider when injectMembers runs. create() wraps the two
 * providers. Injection must happen before the presenter reads those fields, and a null presenter
 * is rejected with NullPointerException before any provider is called.
 */
public final class BaseGeofenceCreatePresenter_MembersInjector<T extends BaseGeofenceCreatePresenter.View>
    implements MembersInjector<BaseGeofenceCreatePresenter<T>> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public BaseGeofenceCreatePresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static <T extends BaseGeofenceCreatePresenter.View>
      MembersInjector<BaseGeofenceCreatePresenter<T>> create(
          Provider<MainInteractor> mainInteractorProvider,
          Provider<LocalStorage> localStorageProvider) {
    return new BaseGeofenceCreatePresenter_MembersInjector<T>(
        mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(BaseGeofenceCreatePresenter<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are written by direct assignment, so they cannot be private in
    // BaseGeofenceCreatePresenter; making them private would break this class.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
