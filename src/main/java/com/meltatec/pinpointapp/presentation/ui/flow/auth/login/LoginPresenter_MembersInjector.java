/*
 * Fills the dependency fields of an already-constructed LoginPresenter from three providers held
 * since construction. Callers obtain an injector through create or the constructor, then call
 * injectMembers once per presenter. No provider is queried until that call, so each call draws
 * values from the providers again. The presenter's mainInteractor, localStorage and authInteractor
 * fields are written directly, so they must stay visible to this package.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.login;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public LoginPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<MainInteractor> mainInteractorProvider, Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new LoginPresenter_MembersInjector(mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // A null target is rejected before any provider is asked, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
