/*
 * Completes a BillingInfoBoardingPresenter after construction by assigning its mainInteractor and
 * localStorage from two providers kept in final fields. The providers are read only inside
 * injectMembers. The injector can therefore be built before the objects it supplies exist, as long
 * as they exist by the time injection runs.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingInfoBoardingPresenter_MembersInjector implements MembersInjector<BillingInfoBoardingPresenter> {
  private final Provider<MainInteractor> mainInteractorProvider;

  private final Provider<LocalStorage> localStorageProvider;

  public BillingInfoBoardingPresenter_MembersInjector(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    this.mainInteractorProvider = mainInteractorProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static MembersInjector<BillingInfoBoardingPresenter> create(
      Provider<MainInteractor> mainInteractorProvider,
      Provider<LocalStorage> localStorageProvider) {
    return new BillingInfoBoardingPresenter_MembersInjector(mainInteractorProvider, localStorageProvider);
  }

  @Override
  public void injectMembers(BillingInfoBoardingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the second get() throws, mainInteractor has already been overwritten on the presenter.
    instance.mainInteractor = mainInteractorProvider.get();
    instance.localStorage = localStorageProvider.get();
  }
}
