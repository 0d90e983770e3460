package com.meltatec.pinpointapp.presentation.ui.base;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the mainInteractor and localStorage fields of a BaseGeofencePresenter from two providers,
 * reading both each time injectMembers runs. create() builds the injector, and the presenter must
 * be injected before it uses either field. A null presenter fails with NullPointerException before
 * any provider is asked.
 */
public final class BaseGeofencePresenter_MembersInjector<T extends BaseGeofencePresenter.View>
    implements MembersInjector<BaseGeofencePresenter<T>> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public BaseGeofencePresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * The type parameter T only carries the presenter's view type through; the injection steps do
   * not depend on it.
   */
  public static <T extends BaseGeofencePresenter.View>
      MembersInjector<BaseGeofencePresenter<T>> create(
          Provider<MainInteractor> mainInteractorProvider,
          Provider<LocalStorage> localStorageProvider) {
    return new BaseGeofencePresenter_MembersInjector<T>(
        mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(BaseGeofencePresenter<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
