/*
 * Shows the billing step of the add-device flow, filling the card type, expiry month and expiry
 * year spinners from fixed lists. Its Dagger component is built from the host activity's component
 * in onCreate. The base class then calls provideLayout for the view and initViews to fill it. The
 * host must implement BillingInfoInteractor, which is checked in onAttach.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatSpinner

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.adapter.SpinnerAdapter

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BillingInfoPresenter::class)
class BillingInfoFragment :
    BaseDaggerFragment<BillingInfoPresenter, FragmentComponent>(),
    BillingInfoPresenter.View {

    private var listener: BillingInfoInteractor? = null
    /**
     * Declared lateinit, so reading it through getPresenterComponent before onCreate assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    companion object {
        /**
         * These bounds give two-digit years from "20" to "99", which is 80 entries.
         */
        private const val CREDIT_CARD_MIN_EXP_YEAR = 20
        private const val CREDIT_CARD_MAX_EXP_YEAR = 99
        val cardTypes = arrayListOf("VISA", "MASTERCARD", "AMEX", "DISCOVER")
        /**
         * Zero-pads to two digits: index 0 gives "01", index 8 gives "09" and index 9 gives "10".
         */
        val monthes = MutableList(12) {
            if (it < 9) {
                "0${it + 1}"
            } else {
                "${it + 1}"
            }
        }
        val years =
            MutableList(CREDIT_CARD_MAX_EXP_YEAR - CREDIT_CARD_MIN_EXP_YEAR + 1) { (it + CREDIT_CARD_MIN_EXP_YEAR).toString() }

        fun newInstance(): BillingInfoFragment {
            return BillingInfoFragment()
        }
    }

    override fun onAttach(context: Context) {
        try {
            // A failed cast is rethrown with a message that names the host context.
            listener = context as BillingInfoInteractor
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement BillingInfoInteractor")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The unchecked cast requires the host to be a BaseDaggerActivity. The plus() result is
        // stored before super.onCreate runs.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>)
            .getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }


    override fun initViews() {
        initSpinners()
    }

    private fun initSpinners() {
        // requireView throws if the view is not created yet, so this must run after the layout is
        // inflated.
        val spinnerCardType: AppCompatSpinner = requireView().findViewById(R.id.spinnerCardType)
        spinnerCardType.adapter = SpinnerAdapter(spinnerCardType.context, cardTypes)

        val spinnerMonth: AppCompatSpinner = requireView().findViewById(R.id.spinnerMonth)
        spinnerMonth.adapter = SpinnerAdapter(spinnerMonth.context, monthes)

        val spinnerYear: AppCompatSpinner = requireView().findViewById(R.id.spinnerYear)
        spinnerYear.adapter = SpinnerAdapter(spinnerYear.context, years)

    }

    override fun provideLayout(): Int {
        return R.layout.fragment_billing_info
    }
}
