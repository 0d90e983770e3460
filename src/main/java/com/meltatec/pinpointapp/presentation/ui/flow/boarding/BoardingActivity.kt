/*
 * Hosts the boarding flow as a four-page pager: welcome, get started, card details and billing
 * info. It changes pages by setting currentItem in code. The page fragments report through
 * BoardingInteractor. Card data goes to BoardingPresenter and the pager moves on. Billing data
 * makes the presenter send the combined request, and the presenter answers through onBillingSaved
 * or onCreditCardError. On success, toHomeScreen records a flag, opens HomeActivity and finishes
 * this activity.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.FragmentDelegate
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.model.BillingInfo
import com.meltatec.pinpointapp.presentation.ui.model.CardUI

import kotlinx.android.synthetic.main.activity_boarding.*

import nucleus5.factory.RequiresPresenter

/**
 * These page indices must match the order in which BoardingScreenPagerAdapter adds its fragments.
 */
private const val WELCOME_SCREEN = 0
private const val GET_STARTED_SCREEN = 1
private const val CARD_INFO_SCREEN = 2
private const val BILLING_INFO_SCREEN = 3

@RequiresPresenter(BoardingPresenter::class)
class BoardingActivity : BaseDaggerActivity<BoardingPresenter, ActivityComponent>(),
    BoardingPresenter.View, FragmentDelegate, BoardingInteractor {

    private lateinit var vpAdapter: BoardingScreenPagerAdapter

    override fun getActivityType(): ActivityType = ActivityType.DEFAULT_ACTIVITY

    override fun getPresenterComponent() =
        App.appComponent.plus(ActivityModule(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun provideLayout() = R.layout.activity_boarding

    private fun initViews() {
        initBoardingViewPager()
    }

    private fun initBoardingViewPager() {
        vpAdapter = BoardingScreenPagerAdapter(supportFragmentManager)
        vpBoarding.setSwipeEnabled(false)
        vpBoarding.adapter = vpAdapter
        // With four pages, a limit of 4 keeps every page's fragment attached, so data typed on the
        // card page survives moving to billing and back.
        vpBoarding.offscreenPageLimit = BoardingScreenPagerAdapter.FRAGMENTS_COUNT
    }

    override fun onBillingInfoReady(
        firstName: String,
        lastName: String,
        adress: String,
        city: String,
        countryId: Int,
        stateId: Int?,
        otherState: String?,
        phone: String,
        zipCode: String
    ) {
        presenter.handleBillingData(
            BillingInfo(
                firstName,
                lastName,
                adress,
                city,
                countryId,
                stateId,
                otherState,
                zipCode,
                phone
            )
        )
    }

    override fun onCardInfoReady(
        number: String,
        cardType: String,
        month: Int,
        year: Int,
        cvc: String
    ) {
        // The card is stored before advancing because the billing request is only sent later, from
        // onBillingInfoReady, and it carries this card.
        presenter.saveCreditCardInfo(CardUI(number, cardType, month, year, cvc))
        nextScreen()
    }

    override fun onBackClicked() {
        previousScreen()
    }

    override fun onBillingSaved() {
        toHomeScreen()
    }

    override fun onCreditCardError() {
        showDialog(
            DialogType.GENERAL_SMALL,
            getString(R.string.internal_error),
            titleRes = R.string.error,
            dismissCallback = true
        )
    }

    override fun onCancelPressed() {
        super.onCancelPressed()
        // Jumps straight to the card details page, index 2, from whichever page is showing.
        vpBoarding.currentItem = CARD_INFO_SCREEN
    }

    /**
     * Example: on page 2 (card details) this moves to page 3. On page 0 it first marks boarding as
     * viewed in local storage. On page 3 it goes to Home instead of moving past the last page.
     */
    fun nextScreen() {
        when (vpBoarding.currentItem) {
            WELCOME_SCREEN -> {
                App.appComponent.localStorage().isBoardingViewed(true)
                vpBoarding.currentItem++
            }
            BILLING_INFO_SCREEN -> {
                toHomeScreen()
            }
            else -> vpBoarding.currentItem++
        }
    }

    private fun previousScreen() {
        when (vpBoarding.currentItem) {
            // The first two pages have no earlier step inside the flow, so back goes to the
            // activity's normal back handling.
            WELCOME_SCREEN, GET_STARTED_SCREEN -> {
                onBackPressed()
            }
            else -> vpBoarding.currentItem--
        }
    }

    /**
     * Calling finish() takes boarding off the back stack, so Back from Home does not come back
     * here.
     */
    fun toHomeScreen() {
        presenter.setHomeScreenDisplayed()
        HomeActivity.start(this)
        finish()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BoardingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
