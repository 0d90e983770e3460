/*
 * Dagger subcomponent for one activity, created by ApplicationComponent.plus with an
 * ActivityModule that adds the Activity binding. It inherits every application-wide binding from
 * its parent. Each inject overload fills the injectable members of one activity-level presenter.
 * plus() opens the fragment-level graph beneath it.
 */
package com.meltatec.pinpointapp.presentation.di.component

import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.flow.account.AccountPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDevicePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.RenewSettingsPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceIconPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDevicePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofencePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.splash.SplashPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportPresenter

import dagger.Subcomponent

import javax.inject.Singleton

@Subcomponent(modules = [ActivityModule::class])
@Singleton
interface ActivityComponent {

    /**
     * Returns a child graph that sees every binding available here, the Activity included, since
     * FragmentComponent declares no module of its own.
     */
    fun plus(): FragmentComponent

    /**
     * Overloads resolve on the argument's static type, so passing a subclass through one of these
     * injects only the members known to the listed class and its supertypes.
     */
    fun inject(presenter: AddDevicePresenter)
    fun inject(presenter: AuthPresenter)
    fun inject(presenter: AccountPresenter)

    fun inject(presenter: SplashPresenter)

    fun inject(presenter: HomePresenter)

    fun inject(presenter: SupportPresenter)

    fun inject(presenter: EditDevicePresenter)
    fun inject(presenter: DeviceSettingsPresenter)

    fun inject(presenter: BoardingPresenter)

    fun inject(presenter: EditDeviceIconPresenter)
    fun inject(presenter: ItemPresenter)

    fun inject(infoPresenter: EditGeofenceInfoPresenter)

    fun inject(presenter : BillingPresenter)

    fun inject(presenter : CreateGeofencePresenter)

    fun inject(presenter: RenewSettingsPresenter)

}
