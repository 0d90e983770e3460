/*
 * Fills the main-interactor and local-storage fields on a presenter after it is built. The two
 * providers are stored once, by the constructor or the create method. Each injectMembers call asks
 * each provider for one object and writes it straight into the presenter, so those fields must not
 * be private.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts;

import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceAlertsPresenter_MembersInjector implements MembersInjector<DeviceAlertsPresenter> {
    private final Provider<MainInteractor> mainInteractorProvider;

    private final Provider<LocalStorage> localStorageProvider;

    public DeviceAlertsPresenter_MembersInjector(Provider<MainInteractor> mainInteractorProvider,
                                                Provider<LocalStorage> localStorageProvider) {
        this.mainInteractorProvider = mainInteractorProvider;
        this.localStorageProvider = localStorageProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<DeviceAlertsPresenter> create(Provider<MainInteractor> mainInteractorProvider,
                                                                Provider<LocalStorage> localStorageProvider) {
        return new DeviceAlertsPresenter_MembersInjector(
                mainInteractorProvider, localStorageProvider);
    }

    @Override
    public void injectMembers(DeviceAlertsPresenter instance) {
        // Checked first, so a null target never reaches either provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigned in order; if the second get throws, this field is already set and localStorage
        // keeps its old value.
        instance.mainInteractor = mainInteractorProvider.get();
        instance.localStorage = localStorageProvider.get();
    }
}
