/*
 * Signs alice in, opens Support from Home's sliding menu and checks its expanding sections and
 * outgoing intents. Section state is read from the ExpandableRelativeLayout views. Each click's
 * intent is taken from Robolectric's record of activities the Support screen started.
 */
package com.meltatec.pinpointapp.support

import android.content.Intent
import android.view.View
import com.github.aakira.expandablelayout.ExpandableRelativeLayout
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.alice
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServers

/** Support: reached from Home's sliding menu; its sections expand and its links leave the app. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun sectionsExpandAndCollapseAndTheMailTextOpensAMailChooser() {
        val phone = alice()
        // tvToolbarRight opens the sliding menu, and its support entry opens SupportActivity.
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuSupport")
        val support = phone.top()
        assertTrue(phone.screen(), support is SupportActivity)
        // The mail text sits inside the collapsed contact section, so it must not be on screen
        // yet.
        assertFalse(phone.screen(), phone.screen().contains("#tvEmail"))

        phone.step("tap llContactSupport")
        phone.step("tap llAbout")
        // Opening About leaves the contacts section open, so sections expand independently.
        assertTrue(support.findViewById<ExpandableRelativeLayout>(R.id.exContacts).isExpanded)
        // The dump writes a view's text and then its '#id', so the version 1.0.2 must be the text
        // of tvTrackVersion.
        assertTrue(phone.screen(), phone.screen().contains("1.0.2  #tvTrackVersion"))
        phone.step("tap llAbout")
        assertFalse(support.findViewById<ExpandableRelativeLayout>(R.id.exAbout).isExpanded)

        support.findViewById<View>(R.id.tvEmail).performClick()
        // nextStartedActivity removes the intent it returns, so each later check sees only the
        // next click's intent.
        val chooser = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The chooser must wrap a SENDTO intent whose data is mailto: followed by the support_mail
        // string.
        assertEquals("mailto:" + support.getString(R.string.support_mail), mail.dataString)

        // The terms and privacy icons and rows must each start a VIEW intent.
        for (icon in listOf(R.id.ivTermsIcon, R.id.ivPrivacyIcon, R.id.llTerms, R.id.llPrivacy)) {
            support.findViewById<View>(icon).performClick()
            assertEquals(Intent.ACTION_VIEW, shadowOf(support).nextStartedActivity.action)
        }
    }
}
