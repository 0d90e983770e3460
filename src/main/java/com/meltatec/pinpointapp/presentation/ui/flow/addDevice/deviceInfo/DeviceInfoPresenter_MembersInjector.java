/*
 * Fills the main-interactor and local-storage fields on a presenter after construction. The
 * constructor or the create method keeps the two providers. Each injectMembers call pulls one
 * object from each provider and assigns it directly to the presenter's fields, so those fields
 * must not be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInfoPresenter_MembersInjector implements MembersInjector<DeviceInfoPresenter> {
    private final Provider<MainInteractor> mainInteractorProvider;

    private final Provider<LocalStorage> localStorageProvider;

    public DeviceInfoPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
                                               Provider<LocalStorage> localStorageProvider) {
        this.mainInteractorProvider = mainInteractorProvider;
        this.localStorageProvider = localStorageProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<DeviceInfoPresenter> create(Provider<MainInteractor> mainInteractorProvider,
                                                              Provider<LocalStorage> localStorageProvider) {
        return new DeviceInfoPresenter_MembersInjector(
                mainInteractorProvider, localStorageProvider);
    }

    @Override
    public void injectMembers(DeviceInfoPresenter instance) {
        // Rejects a null target before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigned in order; a throwing second get leaves this field already set and localStorage
        // with its old value.
        instance.mainInteractor = mainInteractorProvider.get();
        instance.localStorage = localStorageProvider.get();
    }
}
