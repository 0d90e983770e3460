/*
 * Innermost Dagger graph, created through ActivityComponent.plus(), so it resolves against the
 * Activity binding and the application-wide network, storage and validation bindings. Each inject
 * overload fills the injectable members of one fragment-level object for the add-device, auth,
 * boarding, item, geofence and history screens. Because it declares no modules, every dependency
 * these targets need must already be bound in an ancestor graph.
 */
package com.meltatec.pinpointapp.presentation.di.component

import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts.DeviceAlertsPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword.ForgotPasswordPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.auth.login.LoginPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword.CreatePasswordPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createuser.CreateUserPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.BillingInfoBoardingPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cantrack.CanTrackPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.CardDetailsFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofenceFragmentPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit.EditGeofencePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList.GeofenceListPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView.ViewGeofencePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.map.MapPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.not_implemented.NotImplementedYetPresenter

import dagger.Subcomponent

import javax.inject.Singleton

@Singleton
@Subcomponent
interface FragmentComponent {

    /**
     * Calling any of these requires an ActivityComponent to exist first, since this graph has no
     * way to be built on its own.
     */
    fun inject(presenter: DeviceInfoPresenter)

    fun inject(presenter: DeviceTypePresenter)

    fun inject(presenter: DeviceAlertsPresenter)

    /**
     * Takes a presenter from the helper package rather than a flow, but injection works the same
     * way as for the flow presenters.
     */
    fun inject(presenter: NotImplementedYetPresenter)

    fun inject(presenter: BillingInfoPresenter)

    fun inject(presenter: LoginPresenter)

    fun inject(presenter: CreateUserPresenter)

    fun inject(presenter: CreatePasswordPresenter)

    fun inject(presenter: ForgotPasswordPresenter)

    fun inject(presenter: BillingInfoBoardingPresenter)
    /**
     * Unlike its neighbours, this overload targets a fragment, so the injection lands on the
     * fragment object itself rather than on a presenter.
     */
    fun inject(fragment: CardDetailsFragment)
    fun inject(presenter: CanTrackPresenter)
    fun inject(presenter: DetailsPresenter)

    fun inject(presenter: ViewGeofencePresenter)
    fun inject(presenter: EditGeofencePresenter)
    /**
     * Kept apart from CreateGeofencePresenter, which is injected through the activity graph
     * instead.
     */
    fun inject(presenter: CreateGeofenceFragmentPresenter)
    fun inject(listPresenter: GeofenceListPresenter)

    fun inject(presenter: MapPresenter)
    fun inject(presenter: HistoryPresenter)
}
