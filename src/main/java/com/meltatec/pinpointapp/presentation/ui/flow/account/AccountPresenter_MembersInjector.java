/*
 * Fills three collaborator fields on an already built presenter. The constructor or the static
 * create method stores one provider per collaborator. Each injectMembers call then takes one
 * object from each provider and assigns it straight to the presenter's field, so those fields must
 * not be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.account;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountPresenter_MembersInjector implements MembersInjector<AccountPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public AccountPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider, Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<AccountPresenter> create(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider, Provider<AuthInteractor> authInteractorProvider) {
    return new AccountPresenter_MembersInjector(
        mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(AccountPresenter instance) {
    // This check runs before any provider is asked, so a null target fails without calling get.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a later get throws, the fields before it are already set
    // and the rest keep their old values.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
