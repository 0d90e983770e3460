/*
 * Assigns the mainInteractor and localStorage fields of an already-built EditDevicePresenter from
 * two providers captured at construction. Nothing is fetched until injectMembers, which rejects a
 * null presenter and then calls get() on each provider once, mainInteractor first.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDevicePresenter_MembersInjector implements MembersInjector<EditDevicePresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public EditDevicePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<EditDevicePresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new EditDevicePresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(EditDevicePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Because the fields are written directly rather than through setters, they must stay
    // non-private and reachable from this package.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
