/*
 * Injects a MainInteractor and a LocalStorage into a RenewSettingsPresenter after it is
 * constructed, drawing each from a provider captured at construction. The injector holds no other
 * state, so one instance can be reused for any number of presenters.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenewSettingsPresenter_MembersInjector implements MembersInjector<RenewSettingsPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public RenewSettingsPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<RenewSettingsPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new RenewSettingsPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(RenewSettingsPresenter instance) {
    // Throws NullPointerException before touching either provider, so a missing target never
    // causes a get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes require these presenter fields to be non-private and reachable from this
    // package.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
