/*
 * Builds the app's custom views in a themed context and checks that setting them again keeps their
 * state right. This covers both masked card-number fields, the alert banner and its list, the
 * spinner adapter's hidden title and the autorenew toggle's report.
 */
package com.meltatec.pinpointapp.presentation.views

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.views.alertView.AlertView
import com.meltatec.pinpointapp.presentation.views.alertView.AlertViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's own views keep their state right when they are set again. */
@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun aMaskedCardNumberReplacedWholeKeepsOneMaskAndWhatWasTyped() {
        // Both card field kinds get the same flag and go through the same edit below.
        val billing = BillingCardNumberEditText(context).apply { isCardNumberAlredyExist = true }
        val card = CardNumberEditText(context).apply { isCardNumberAlredyExist = true }
        for (field in listOf(billing, card)) {
            field.setText("4242")
            // Replacing the whole text with '5' must leave a single mask prefix followed by the
            // typed 5. The old digits must not remain.
            field.text!!.replace(0, field.length(), "5")
            assertEquals("**** **** **** 5", field.text.toString())
        }
    }

    @Test
    fun theAlertBannerShowsAgainAndItsListOpensAfterOneAlert() {
        val alerts = AlertView(context)
        // An empty list comes first, so the banner must become visible again when alerts return.
        alerts.setData(emptyList())
        alerts.setData(listOf(AlertViewModel(AlertView.AlertType.SUBSCRIPTION)))
        assertEquals(View.VISIBLE, alerts.visibility)

        // With two alerts the expandable list shows and the link icon is hidden.
        alerts.setData(listOf(AlertViewModel(AlertView.AlertType.SUBSCRIPTION), AlertViewModel(AlertView.AlertType.CREDIT_CARD, 3)))
        assertEquals(View.VISIBLE, alerts.findViewById<View>(R.id.exAlerts).visibility)
        assertEquals(View.GONE, alerts.findViewById<View>(R.id.ivAlertLinkAction).visibility)
    }

    @Test
    fun aSpinnerTitleHiddenOnceShowsAgainAndAutorenewReportsItsState() {
        val adapter = DefaultTextSpinnerAdapter(context, R.layout.view_dropdown_item, arrayListOf("a", "b"), R.color.colorBlack)
        val parent = FrameLayout(context)
        adapter.setShouldBeInvisible(true)
        // The view built while hidden is passed back as convertView, so the adapter must make a
        // reused view visible again.
        val title = adapter.getView(0, null, parent)
        adapter.setShouldBeInvisible(false)
        assertEquals(View.VISIBLE, adapter.getView(0, title, parent).visibility)

        val reported = mutableListOf<Boolean>()
        AutorenewView(context).apply {
            setListener(object : AutorenewView.AutorenewCheckedListener {
                override fun onRenewStateChanged(checked: Boolean) { reported += checked }
            })
            // A single toggle must report exactly once, with false.
            toggle()
        }
        assertEquals(listOf(false), reported)
    }
}
