/*
 * Fills the main-interactor and local-storage fields on an already created presenter. Two
 * providers are held from construction, through the constructor or the create method. Each
 * injectMembers call takes one object from each provider and writes it directly to the presenter's
 * fields, so those fields must not be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceTypePresenter_MembersInjector implements MembersInjector<DeviceTypePresenter> {
    private final Provider<MainInteractor> mainInteractorProvider;

    private final Provider<LocalStorage> localStorageProvider;

    public DeviceTypePresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
                                               Provider<LocalStorage> localStorageProvider) {
        this.mainInteractorProvider = mainInteractorProvider;
        this.localStorageProvider = localStorageProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<DeviceTypePresenter> create(Provider<MainInteractor> mainInteractorProvider,
                                                              Provider<LocalStorage> localStorageProvider) {
        return new DeviceTypePresenter_MembersInjector(
                mainInteractorProvider, localStorageProvider);
    }

    @Override
    public void injectMembers(DeviceTypePresenter instance) {
        // Fails fast on a null target, before any provider call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigned in order; if the second get throws, this field is already set and localStorage
        // keeps its old value.
        instance.mainInteractor = mainInteractorProvider.get();
        instance.localStorage = localStorageProvider.get();
    }
}
