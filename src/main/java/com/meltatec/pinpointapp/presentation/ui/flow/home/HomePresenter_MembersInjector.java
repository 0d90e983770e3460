/*
 * Fills the three dependency fields of an already built HomePresenter, implementing Dagger's
 * MembersInjector so a presenter created outside the graph can still receive its collaborators.
 * The providers are captured once, through the constructor or the static create factory. Each
 * injectMembers call then pulls one value from each provider in a fixed order and writes it
 * straight into the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  /**
   * Source for the presenter's mainInteractor field; get is called once on every injectMembers
   * call, not once per injector.
   */
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public HomePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new HomePresenter_MembersInjector(
        mainInteractorProvider, localStorageProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // Rejecting null first means no provider is consulted when there is no target to fill.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must stay non-private in HomePresenter; if a later
    // get throws, the fields set before it keep their new values.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
    instance.authInteractor = authInteractorProvider.get();
  }
}
