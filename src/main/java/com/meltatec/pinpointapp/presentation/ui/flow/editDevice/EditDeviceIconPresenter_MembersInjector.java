/*
 * Gives an EditDeviceIconPresenter its mainInteractor and localStorage after construction, pulling
 * each from a provider stored by the constructor. The injector keeps only those two final
 * references, so it can be shared across presenters. Each injectMembers call performs one get()
 * per provider and assigns the result directly.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDeviceIconPresenter_MembersInjector implements MembersInjector<EditDeviceIconPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public EditDeviceIconPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  /**
   * Same as calling the constructor with the providers in the same order; the providers are not
   * invoked here.
   */
  public static MembersInjector<EditDeviceIconPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new EditDeviceIconPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(EditDeviceIconPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
