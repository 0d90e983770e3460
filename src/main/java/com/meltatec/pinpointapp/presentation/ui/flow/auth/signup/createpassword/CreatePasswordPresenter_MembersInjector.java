/*
 * Writes MainInteractor, LocalStorage and AuthInteractor values into a CreatePasswordPresenter
 * that has already been constructed, following the MembersInjector contract. The constructor and
 * create only store the three providers. Each injectMembers call asks all three for a value, so
 * injecting two presenters asks each provider twice.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePasswordPresenter_MembersInjector implements MembersInjector<CreatePasswordPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public CreatePasswordPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  /**
   * Static factory that passes the providers unchanged to the constructor; it does not check them
   * for null.
   */
  public static MembersInjector<CreatePasswordPresenter> create(
      Provider<MainInteractor> mainInteractorProvider, Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new CreatePasswordPresenter_MembersInjector(mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(CreatePasswordPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another in this order, so if a later get() throws, the earlier
    // fields on the presenter have already been replaced.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
