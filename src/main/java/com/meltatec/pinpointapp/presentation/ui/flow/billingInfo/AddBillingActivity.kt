/*
 * Runs a paged billing wizard whose pages report back through the BoardingInteractor callbacks,
 * while BoardingPresenter receives the entered data. Card details are saved and the pager then
 * moves one page on. Billing details are packed into a BillingInfo and handed to the presenter,
 * and onBillingSaved and onCreditCardError deal with the outcome. The intent extras set by the two
 * companion starters decide what onBillingSaved does next, and the add-asset route also passes the
 * add-device result back to its caller through onActivityResult.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billingInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billingInfo.adapter.AddBillingPagerAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.model.BillingInfo
import com.meltatec.pinpointapp.presentation.ui.model.CardUI
import kotlinx.android.synthetic.main.activity_add_billing.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BoardingPresenter::class)
class AddBillingActivity : BaseDaggerActivity<BoardingPresenter, ActivityComponent>(),
        BoardingPresenter.View , BoardingInteractor{

    override fun getActivityType() = ActivityType.DEFAULT_ACTIVITY
    /**
     * Built once when the activity object is constructed, so every getPresenterComponent call
     * returns the same component.
     */
    private val presenterComponent = App.appComponent.plus(ActivityModule(this))
    override fun getPresenterComponent() = presenterComponent


    override fun provideLayout(): Int = R.layout.activity_add_billing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Pages change only when the callbacks below set currentItem, never by swiping.
        viewPager.setSwipeEnabled(false)
        viewPager.adapter = AddBillingPagerAdapter(supportFragmentManager)
        // Keeps up to two pages on each side of the current one alive, so page fragments and the
        // fields already filled in are not destroyed while moving back and forth.
        viewPager.offscreenPageLimit = 2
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
        // BillingInfo is built by position, so this argument order, with zipCode ahead of phone,
        // must match its constructor.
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
        // Moves one page forward as soon as the card has been handed to the presenter.
        presenter.saveCreditCardInfo(CardUI(number, cardType, month, year, cvc))
        viewPager.currentItem++
    }

    override fun onBackClicked() {
        // The first page has nothing to step back to, so the activity's own back handling runs
        // instead.
        if (viewPager.currentItem > 0) viewPager.currentItem-- else onBackPressed()
    }

    override fun onBillingSaved() {
        // If both flags are set, the add-device flag wins: this activity stays until the wizard
        // returns and hands its result on to Home. If neither is set, the activity only finishes.
        if (intent.getBooleanExtra(NEED_START_ADD_DEVICE_ACTIVITY, false))
            return AddDeviceActivity.start(this, 3)
         else if (intent.getBooleanExtra(NEED_START_BILLING_ACTIVITY, false))
            // Falls through to finish(), so the billing screen takes the place of this one.
            BillingActivity.start(this)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the add-device request is handled here; its result code and data are passed on
        // unchanged to whoever started this activity, which under startForAddAsset is waiting on
        // the same request code.
        if (requestCode == HomeActivity.INTENT_ADD_DEVICE) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Shows a general error dialog with the internal-error text and leaves the pager on the
     * current page.
     */
    override fun onCreditCardError() = showDialog(DialogType.GENERAL_SMALL, getString(R.string.internal_error), R.string.error, dismissCallback = true)

    override fun onCancelPressed() {
        super.onCancelPressed()
        // Steps back one page after the base cancel handling has run.
        viewPager.currentItem--
    }

    companion object {
        /**
         * Boolean extra keys read in onBillingSaved; when an extra is absent, getBooleanExtra
         * falls back to false.
         */
        private const val NEED_START_ADD_DEVICE_ACTIVITY = "NEED_START_ADD_DEVICE_ACTIVITY"
        private const val NEED_START_BILLING_ACTIVITY = "NEED_START_BILLING_ACTIVITY"


        /**
         * Starts without asking for a result, so onBillingSaved opens BillingActivity and then
         * finishes.
         */
        fun startForBillingInfo(context: Context) {
            val intent = Intent(context, AddBillingActivity::class.java)
            intent.putExtra(NEED_START_BILLING_ACTIVITY, true)
            context.startActivity(intent)
        }

        /**
         * context must be an Activity, or the cast throws ClassCastException; onActivityResult
         * matches on this same request code before relaying the result.
         */
        fun startForAddAsset(context: Context) {
            val intent = Intent(context, AddBillingActivity::class.java)
            intent.putExtra(NEED_START_ADD_DEVICE_ACTIVITY, true)
            (context as Activity).startActivityForResult(intent, HomeActivity.INTENT_ADD_DEVICE)
        }
    }
}
