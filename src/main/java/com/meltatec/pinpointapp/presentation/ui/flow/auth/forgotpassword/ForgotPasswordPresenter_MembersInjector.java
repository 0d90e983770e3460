/*
 * Fills three collaborator fields on an existing presenter: main interactor, local storage and
 * auth interactor. The constructor or the create method keeps one provider for each. Every
 * injectMembers call takes one object from each provider and assigns it straight to the
 * presenter's fields, so none of them can be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordPresenter_MembersInjector implements MembersInjector<ForgotPasswordPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public ForgotPasswordPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider, Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<ForgotPasswordPresenter> create(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider, Provider<AuthInteractor> authInteractorProvider) {
    return new ForgotPasswordPresenter_MembersInjector(
        mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordPresenter instance) {
    // Runs before any provider, so a null target triggers no get calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one by one in this order; if a later get throws, the earlier fields are
    // already set and the rest keep their old values.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
