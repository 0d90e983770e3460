/*
 * Shows the support screen: two collapsible sections (contact and about), rows that open the terms
 * and privacy pages in an app that handles web links, and email links that open a mail chooser.
 * onCreate loads the two arrow rotations and then wires every view. The expandable layouts'
 * listeners play those rotations when a section starts to open or close. Tapping the terms or
 * privacy row turns scrolling off and forwards the tap to that row's icon, and onResume turns
 * scrolling back on. The presenter holds no logic.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter
import com.github.aakira.expandablelayout.ExpandableRelativeLayout
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.views.CustomScrollView

import nucleus5.factory.RequiresPresenter

/**
 * Tells the nucleus presenter factory to create a SupportPresenter for this view.
 */
@RequiresPresenter(SupportPresenter::class)
class SupportActivity : BaseDaggerActivity<SupportPresenter, ActivityComponent>(), SupportPresenter.View {

    /**
     * Loaded in onCreate and shared by both section listeners, so the same instance plays on
     * either arrow.
     */
    private var anim: Animation? = null
    private var animBack: Animation? = null

    override fun provideLayout(): Int = R.layout.activity_support

    override fun getActivityType(): ActivityType = ActivityType.SUPPORT

    /**
     * Extends the application component with a module built around this activity.
     */
    override fun getPresenterComponent(): ActivityComponent =
        App.appComponent.plus(ActivityModule(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both must be loaded before a section can open, since the listeners pass these fields to
        // startAnimation.
        anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        animBack = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_back)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first start, so scrolling is on whether or not a row turned it off.
        findViewById<CustomScrollView>(R.id.svSupport).scrollingEnabled = true
    }

    private fun initViews() {
        initToolbar()

        initExpandableItems()

        // The icons build the page intents, and the terms and privacy rows reuse them through
        // performClick.
        findViewById<AppCompatImageView>(R.id.ivTermsIcon).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://www.tracker.example/terms-and-conditions"
                    )
                )
            )
        }

        findViewById<AppCompatImageView>(R.id.ivPrivacyIcon).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://www.tracker.example/privacy-policy"
                    )
                )
            )
        }
    }

    private fun initExpandableItems() {
        setUpVersion()

        // Only the contacts section is forced closed at start; the about section keeps the state
        // set in the layout.
        findViewById<ExpandableRelativeLayout>(R.id.exContacts).collapse()

        findViewById<LinearLayout>(R.id.llContactSupport).setOnClickListener {
            findViewById<ExpandableRelativeLayout>(R.id.exContacts).toggle()
        }

        findViewById<LinearLayout>(R.id.llAbout).setOnClickListener {
            findViewById<ExpandableRelativeLayout>(R.id.exAbout).toggle()
        }

        // Looked up once and captured by the two row listeners below.
        val svSupportScroll = findViewById<CustomScrollView>(R.id.svSupport)

        // A row opens its page as its icon does; scrolling comes back in onResume.
        findViewById<LinearLayout>(R.id.llTerms).setOnClickListener {
            svSupportScroll.scrollingEnabled = false
            findViewById<AppCompatImageView>(R.id.ivTermsIcon).performClick()
        }

        findViewById<LinearLayout>(R.id.llPrivacy).setOnClickListener {
            svSupportScroll.scrollingEnabled = false
            findViewById<AppCompatImageView>(R.id.ivPrivacyIcon).performClick()
        }

        // The contact address and the email text both open the same mail chooser.
        findViewById<AppCompatTextView>(R.id.tvContactMail).setOnClickListener {
            onMailClicked()
        }
        findViewById<AppCompatTextView>(R.id.tvEmail).setOnClickListener {
            onMailClicked()
        }

        // Each section gets its own listener bound to its own arrow, and no scroll target is
        // passed.
        findViewById<ExpandableRelativeLayout>(R.id.exContacts).setListener(
            getExpandableListeners(findViewById(R.id.ivContactArrow))
        )

        findViewById<ExpandableRelativeLayout>(R.id.exAbout).setListener(
            getExpandableListeners(findViewById(R.id.ivAboutArrow))
        )
    }

    /**
     * Rotates the arrow forward when a section starts opening and back when it starts closing.
     * When ex is given, the scroll view also moves to that layout's top once it has opened.
     */
    private fun getExpandableListeners(
        imageView: AppCompatImageView,
        ex: ExpandableRelativeLayout? = null
    ) =
        object : ExpandableLayoutListenerAdapter() {
            override fun onPreOpen() {
                imageView.startAnimation(anim)
            }

            override fun onPreClose() {
                imageView.startAnimation(animBack)
            }

            override fun onOpened() {
                if (ex != null) {
                    findViewById<CustomScrollView>(R.id.svSupport).smoothScrollTo(0, ex.top)
                }
            }
        }

    private fun initToolbar() {
        with(findViewById<ImageView>(R.id.ivToolbarLeft)) {
            visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivToolbarLeft).setOnClickListener {
                onBackPressed()
            }
        }

        with(findViewById<TextView>(R.id.tvToolbarTitle)) {
            text = getString(R.string.support)

            // New wrap-content params centered in the FrameLayout replace the ones from the
            // layout, so any margins set there are dropped.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }

            visibility = View.VISIBLE
        }

        with(findViewById<ImageView>(R.id.tvToolbarRight)) {
            visibility = View.VISIBLE

            findViewById<ImageView>(R.id.tvToolbarRight).setOnClickListener {
                // With no menu, the tap does nothing.
                menu?.toggle()
            }
        }
    }

    private fun onMailClicked() {
        // SENDTO with a mailto URI leaves only apps that handle email addresses; the address comes
        // from resources.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:${getString(R.string.support_mail)}")
        }

        startActivity(Intent.createChooser(emailIntent, ""))
    }

    private fun setUpVersion() {
        // Shows a fixed string, not a value read from the package at runtime.
        findViewById<AppCompatTextView>(R.id.tvTrackVersion).text = "1.0.2"
    }
}
