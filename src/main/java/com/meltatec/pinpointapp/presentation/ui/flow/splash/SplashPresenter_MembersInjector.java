/*
 * Supplies a SplashPresenter with its MainInteractor, LocalStorage and AuthInteractor. The three
 * Dagger providers are kept from construction, or from the static create wrapper. injectMembers
 * pulls one value from each provider and writes it into the presenter's matching field.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.splash;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Besides mainInteractor and localStorage, this one also supplies an AuthInteractor, so
 * SplashPresenter needs all three fields non-private.
 */
public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  /**
   * Provider arguments come in main, storage, auth order, and create forwards them in that same
   * order, so reordering the parameters here must be matched there.
   */
  public SplashPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<SplashPresenter> create(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new SplashPresenter_MembersInjector(mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // The null check runs before any provider is touched, so a null target never triggers a
    // provider's get.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
