package com.meltatec.pinpointapp.item

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.AssetOptionsAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.*
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class AssetInfoTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { closeScreens(); StandInServers.stop() }

    @Test
    fun infoTabShowsOptionsWithUnitsAlertRulesAndStatusMessagesAndThePencilOpensDeviceSettings() {
        // llEngine is the Home row action for Info. Every listed string must appear on the screen
        // at once, including the units added to the option values and to the alert thresholds.
        val phone = openAsset("Delivery Van", "llEngine")
        phone.shows("Delivery Van", "Odometer", "48213 mi", "12.7 V", "Serial firmware version", "2.4.1",
            "Speed alert", "65 MPH", "Idle alert", "15 MINS",
            "Check engine: random misfire detected", "Oil change due in 300 miles")

        // ivAlertEdit is the pencil beside the alert rules. Tapping it must leave
        // DeviceSettingsActivity on top. phone.screen() is the failure message, so a wrong screen
        // gets printed.
        phone.step("tap ivAlertEdit")
        assertTrue(phone.screen(), phone.top() is DeviceSettingsActivity)
    }

    @Test
    fun aFailedStatusRequestShowsAnError() {
        // Collects only OnErrorNotImplementedException, which RxJava reports when a stream errors
        // into a subscriber that has no error callback. An empty list at the end shows that the
        // failure reached a handler.
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { if (it is OnErrorNotImplementedException) unhandled.add(it) }
        val phone = openAsset("Delivery Van", "llEngine")
        val details = (phone.top() as ItemActivity).supportFragmentManager.fragments.first { it is DetailsFragment } as DetailsFragment
        // Stopping the servers after the screen has loaded makes the next status request fail,
        // while the data already on screen stays.
        StandInServers.stop()
        // Calls the presenter directly, so the failing request runs on demand; settle then gives
        // it 1500 ms to fail and show its error.
        details.presenter.loadAssetStatus()
        phone.settle(1500)
        // Resets after settling, so the handler is still installed while the request fails. It
        // resets before asserting, so a failed assertion leaves no global handler behind.
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), unhandled)
        phone.shows("Error")
    }

    @Test
    fun eachOptionIconGetsItsHolderIconTitleAndValue() {
        // linkedMapOf keeps insertion order, so adapter position i matches the i-th entry.
        // 'unknown' is an ordinary icon mapped to IpViewHolder, while 'no-such-icon' is an icon
        // the adapter must not recognise and must send to UnknownViewHolder.
        val holders = linkedMapOf("fuel" to AverageMpgViewHolder::class, "current-speed" to CurrentSpeedViewHolder::class,
            "serial-device-id" to DeviceIdViewHolder::class, "altitude" to ElevationViewHolder::class,
            "serial-device-firm-ver" to FirmVerViewHolder::class, "geo-fence-alerts" to GeofenceViewHolder::class,
            "maintenance-alerts" to MaintenanceViewHolder::class, "motor-type" to MotorTypeViewHolder::class,
            "odometer" to OdometerViewHolder::class, "oil-temp" to OilTempViewHolder::class,
            "engine-temperature" to WaterTempViewHolder::class, "unknown" to IpViewHolder::class,
            "input-voltage" to InputVoltageViewHolder::class, "total-hours" to TotalHoursViewHolder::class,
            "total-mileage" to TotalMileageViewHolder::class, "control-cable" to ControlCableViewHolder::class,
            "total-amp-hours" to TotalAmpHoursViewHolder::class, "current-matrix-mode" to CurrentMatrixModeViewHolder::class,
            "previous-matrix-mode" to PreviousMatrixModeViewHolder::class,
            "current-cart-control-applied" to CurrentCartControlViewHolder::class,
            "current-control-trigger" to CurrentTriggerViewHolder::class, "battery-voltage" to BatteryVoltageViewHolder::class,
            "heading" to HeadingViewHolder::class, "coolent-temp" to CoolentTemperatureViewHolder::class,
            "no-such-icon" to UnknownViewHolder::class)
        // The click callback does nothing; only creation and binding are checked.
        val adapter = AssetOptionsAdapter { _, _ -> }
        // Each option gets the name 'name <icon>' and the value 'value <icon>', so the text checks
        // below can tell which option a holder was bound to.
        adapter.setData(holders.keys.map { AssetOption(it, 1, "name $it", "value $it", null) })
        // A themed context lets the holder layouts inflate with the app theme's attributes.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

        holders.entries.forEachIndexed { i, (icon, holder) ->
            val vh = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i))
            adapter.onBindViewHolder(vh, i)
            // The icon is the assertion message, so a failure names the option that got the wrong
            // holder.
            assertEquals(icon, holder, vh::class)
            assertEquals(icon, "value $icon", vh.itemView.findViewById<TextView>(R.id.tvOptionValue).text.toString())
            // the first eleven have titles of their own (Average MPG, ...); the rest show the option's name
            assertEquals(icon, i >= 11, vh.itemView.findViewById<TextView>(R.id.tvOptionTitle).text.toString() == "name $icon")
        }
    }
}
