/*
 * Tests the asset screen's History tab. It covers a preset and a custom range that each draw the
 * seeded route, a custom range kept in storage, refusal of empty and reversed ranges, the message
 * for an empty range, and the presenter's split of a route at gaps. Date-time fields are filled by
 * pick, which goes through the date dialog and then the time dialog. The last test skips the
 * screens, injects a HistoryPresenter by hand and collects its points through an anonymous view.
 */
package com.meltatec.pinpointapp.item

import android.Manifest
import android.view.View
import android.widget.TextView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.auth.text
import com.meltatec.pinpointapp.domain.model.GeoPointDataModel
import com.meltatec.pinpointapp.domain.model.PointType
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.phone.Phone
import standin.server.StandInServers
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class HistoryRouteTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { closeScreens(); StandInServers.stop() }


    /** Picks a date and time in a date-time field's two dialogs. */
    private fun Phone.pick(field: String, at: Calendar) {
        step("tap $field")
        // Calendar.MONTH is zero-based, so one is added: December, month 11, is typed as 12.
        step("type datePicker ${at.get(Calendar.YEAR)}-${at.get(Calendar.MONTH) + 1}-${at.get(Calendar.DAY_OF_MONTH)}")
        step("tap OK")
        step("type timePicker ${at.get(Calendar.HOUR_OF_DAY)}:${at.get(Calendar.MINUTE)}")
        step("tap OK")
    }

    private fun Phone.showsRoute() {
        // single() fails when no HistoryFragment, or more than one, is attached to the item
        // screen.
        val history = (top() as ItemActivity).supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        assertEquals(View.VISIBLE, history.requireView().findViewById<View>(R.id.mvMapG).visibility)
        shows("From", "To", "Select new time range")
        // The no-history text is what an empty range shows in place of a route, so it must be
        // absent here.
        assertFalse(screen(), screen().contains(text(R.string.no_history_found)))
    }

    @Test
    fun aPresetAndACustomRangeEachShowTheSeededRouteAndTheCustomRangeIsKept() {
        val phone = openAsset("Delivery Van", "llHistory")
        // tvLastHour is the last-hour preset. Settling gives the route request time to return.
        phone.step("tap tvLastHour")
        phone.settle(1000)
        phone.showsRoute()

        phone.step("tap btnSelectNewTimeRange")
        phone.step("tap tvCustomTimeRange")
        // Two hours back to now covers, as the preset does, the drive between 40 and 22 minutes
        // ago.
        phone.pick("flSelectStartDateTime", Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -2) })
        phone.pick("flSelectEndDateTime", Calendar.getInstance())
        phone.step("tap btnSubmit")
        phone.settle(1000)
        phone.showsRoute()

        phone.step("tap btnSelectNewTimeRange")   // back to the custom range, restored from storage
        val start = phone.top().findViewById<TextView>(R.id.tvSelectStartDateTime).text.toString()
        // The start field must show a date rather than the 'select' placeholder. That date must
        // equal the start saved in local storage, formatted the same way.
        assertNotEquals(text(R.string.select), start)
        assertEquals(start, DateFormatter.format(App.appComponent.localStorage().historyStartDate()!!).toString())
    }

    @Test
    fun aCustomRangeRefusesEmptyFieldsAndAnEndBeforeTheStart() {
        val phone = openAsset("Delivery Van", "llHistory")
        phone.step("tap tvCustomTimeRange")
        // Submitting with both fields empty must raise the fill-the-dates message.
        // tvDialogCloseBig dismisses it before the next attempt.
        phone.step("tap btnSubmit")
        phone.shows(text(R.string.fill_date_field))
        phone.step("tap tvDialogCloseBig")

        phone.pick("flSelectStartDateTime", Calendar.getInstance())
        // An end one day before the start must be refused with the invalid-range message.
        phone.pick("flSelectEndDateTime", Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        phone.step("tap btnSubmit")
        phone.shows(text(R.string.invalid_date_range))
    }

    @Test
    fun aRangeWithNoPointsShowsTheNoHistoryMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val phone = openAsset("Delivery Van", "llHistory")   // it drove 26 h and 40-22 min ago
        phone.step("tap tvCustomTimeRange")
        // From 10 to 5 hours ago falls between the two drives, so the range holds no points.
        phone.pick("flSelectStartDateTime", Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -10) })
        phone.pick("flSelectEndDateTime", Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -5) })
        phone.step("tap btnSubmit")
        phone.settle(1000)
        phone.shows(text(R.string.no_history_found))
    }

    @Test
    fun theRouteIsSplitAtGapsOverFiveMinutes() {
        val phone = signIn()
        val points = mutableListOf<GeoPointDataModel>()
        // Built and injected through the activity component, so the test receives the raw points
        // without any fragment.
        val presenter = HistoryPresenter()
        App.appComponent.plus(ActivityModule(phone.top())).plus().inject(presenter)
        presenter.takeView(object : HistoryPresenter.View {
            // Points are appended as they arrive, and an error clears them. A failed request
            // therefore fails the count check instead of passing on partial data.
            override fun onLocationHistoryReceived(historyPoints: List<GeoPointDataModel>) { points += historyPoints }
            override fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData) {}
            override fun onLogoutComplete() {}
            override fun onRequestSuccess() {}
            override fun onRequestError(errorCode: Int, message: String?) { points.clear() }
            override fun showProgress() {}
            override fun hideProgress() {}
        })
        // The request below carries no asset id, so the asset is set in local storage first. The
        // comment on from names this asset as the van.
        App.appComponent.localStorage().currentAssetId(101)
        val to = Date(System.currentTimeMillis() - 10 * 60_000L)
        // to is 10 minutes ago and from is 30 hours before that, so the window reaches back 30 h
        // 10 min. It holds both drives: the one 26 h ago and the one 40 to 22 minutes ago.
        val from = Date(to.time - 30 * 3600_000L)   // the van's drives 26 h and 40-22 min ago
        // Dates and times are passed separately, each in the server format that DateFormatter
        // produces.
        presenter.loadLocationDetails(DateFormatter.getDateInServerFormat(from), DateFormatter.getDateInServerFormat(to),
            DateFormatter.getTimeInServerFormat(from), DateFormatter.getTimeInServerFormat(to))
        phone.settle(1000)

        // 23 = 13 + 10. The first drive gives START, 11 TRANSITIONAL and LOST_FINISH. The second
        // gives LOST_START, 8 TRANSITIONAL and FINISH. The gap of about a day between them exceeds
        // five minutes, so the route is cut there.
        assertEquals(23, points.size)
        // The points must already arrive in gpsTime order.
        assertEquals(points.sortedBy { it.gpsTime }, points)
        val kinds = points.map { it.pointType }
        assertEquals(listOf(PointType.START) + List(11) { PointType.TRANSITIONAL } + PointType.LOST_FINISH + PointType.LOST_START
                + List(8) { PointType.TRANSITIONAL } + PointType.FINISH, kinds)
    }
}
