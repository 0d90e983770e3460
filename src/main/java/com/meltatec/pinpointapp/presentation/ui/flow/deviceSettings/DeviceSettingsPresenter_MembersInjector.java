/*
 * Writes a MainInteractor and a LocalStorage into an existing DeviceSettingsPresenter through its
 * fields, taking both from providers handed to the constructor or to the equivalent static create.
 * The presenter's own constructor is not involved, so the presenter receives these values only
 * when injectMembers runs on it, not when it is created.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSettingsPresenter_MembersInjector implements MembersInjector<DeviceSettingsPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public DeviceSettingsPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<DeviceSettingsPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new DeviceSettingsPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(DeviceSettingsPresenter instance) {
    // A null presenter is refused with NullPointerException, and neither provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
