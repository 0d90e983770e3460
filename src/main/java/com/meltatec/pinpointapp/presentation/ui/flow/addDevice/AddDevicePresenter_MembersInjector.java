/*
 * Fills the main-interactor and local-storage fields on an already built presenter. The
 * constructor or the create method stores the two providers. Each injectMembers call takes one
 * object from each provider and writes it straight into the presenter's fields, so those fields
 * must not be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDevicePresenter_MembersInjector implements MembersInjector<AddDevicePresenter> {
    private final Provider<MainInteractor> mainInteractorProvider;

    private final Provider<LocalStorage> localStorageProvider;

    public AddDevicePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
                                              Provider<LocalStorage> localStorageProvider) {
        this.mainInteractorProvider = mainInteractorProvider;
        this.localStorageProvider = localStorageProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<AddDevicePresenter> create(Provider<MainInteractor> mainInteractorProvider,
                                                             Provider<LocalStorage> localStorageProvider) {
        return new AddDevicePresenter_MembersInjector(
                mainInteractorProvider, localStorageProvider);
    }

    @Override
    public void injectMembers(AddDevicePresenter instance) {
        // A null target fails here, before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If the second get throws, this first assignment has already happened.
        instance.mainInteractor = mainInteractorProvider.get();
        instance.localStorage = localStorageProvider.get();
    }
}
