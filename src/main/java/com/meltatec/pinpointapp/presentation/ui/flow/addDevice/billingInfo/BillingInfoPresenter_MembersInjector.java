/*
 * Fills the main-interactor and local-storage fields on an existing presenter. The two providers
 * come in through the constructor or the create method. Each injectMembers call takes one object
 * from each provider and assigns it directly to the presenter's fields, which must therefore not
 * be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingInfoPresenter_MembersInjector implements MembersInjector<BillingInfoPresenter> {
    private final Provider<MainInteractor> mainInteractorProvider;

    private final Provider<LocalStorage> localStorageProvider;

    public BillingInfoPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
                                                Provider<LocalStorage> localStorageProvider) {
        this.mainInteractorProvider = mainInteractorProvider;
        this.localStorageProvider = localStorageProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<BillingInfoPresenter> create(Provider<MainInteractor> mainInteractorProvider,
                                                                Provider<LocalStorage> localStorageProvider) {
        return new BillingInfoPresenter_MembersInjector(
                mainInteractorProvider, localStorageProvider);
    }

    @Override
    public void injectMembers(BillingInfoPresenter instance) {
        // Runs before either provider, so a null target causes no get calls.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Set in order; a failure in the second get leaves this field already assigned.
        instance.mainInteractor = mainInteractorProvider.get();
        instance.localStorage = localStorageProvider.get();
    }
}
