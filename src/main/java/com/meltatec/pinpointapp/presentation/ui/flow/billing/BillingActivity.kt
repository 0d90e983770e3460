/*
 * Shows and edits the user's billing profile (name, zip code and card) together with a rate-plan
 * list and a payment history, each in an expandable section. onCreate builds the views and asks
 * the presenter to load data. The presenter answers through onDataReady, which fills the fields,
 * records the spinner positions of the stored card and only then attaches the focus validators.
 * Saving, from the Save button or a dialog's submit, goes through checkData to
 * presenter.checkData, and the outcome comes back through View callbacks such as onBillingSaved or
 * onInvalidCvv. actionType records whether a pending confirmation came from leaving, from the side
 * menu or from a plain save; dialogType marks error dialogs so that cancelling one does not act on
 * actionType.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.common.ZIP_CODE_MAX_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_USA_LENGTH
import com.meltatec.pinpointapp.common.cardNumberFormatted
import com.meltatec.pinpointapp.data.network.response.BillingProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.data.network.response.TransactionResult
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.adapter.MyBillingSpinnerAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.BillingHistoryAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.RatePlanAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.model.DeviceInfo
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.adapter.CardTypesSpinnerAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.setMaxLength
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.utils.setErrorGreyState
import com.meltatec.pinpointapp.presentation.utils.setNormalGreyState
import com.meltatec.pinpointapp.presentation.utils.setTextChangeListener
import com.meltatec.pinpointapp.presentation.views.HeaderedEditText
import com.meltatec.pinpointapp.presentation.views.alertView.AlertView

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_billing.*

import nucleus5.factory.RequiresPresenter

/**
 * The presenter comes from this annotation; the activity implements the presenter's View callbacks
 * and acts as the error listener for the first and last name fields.
 */
@RequiresPresenter(BillingPresenter::class)
class BillingActivity : BaseDaggerActivity<BillingPresenter, ActivityComponent>(),
    BillingPresenter.View,
    HeaderedEditText.ErrorListener {
    companion object {
        /**
         * Request code for the card-scan activity; onActivityResult handles only this code with
         * RESULT_OK and passes every other result to super.
         */
        const val SCAN_CREDIT_CARD = 5003 + 108
        private const val EXTRA_MOVE_FROM_ALERT_TYPE = "move_from_alert_type"

        /**
         * The default of -1 means the screen was not opened from an alert; any other id is
         * compared with AlertView.AlertType typeIds to decide which section opens by itself.
         */
        fun start(context: Context, moveFromAlertTypeId: Int = -1) {
            val intent = Intent(context, BillingActivity::class.java)
            intent.putExtra(EXTRA_MOVE_FROM_ALERT_TYPE, moveFromAlertTypeId)
            context.startActivity(intent)
        }
    }

    /**
     * Arrow rotations used by the expandable-section listeners. They are nullable because they can
     * only be loaded once the activity exists, in onCreate.
     */
    private var anim: Animation? = null
    private var animBack: Animation? = null
    private lateinit var spinnerAdapterCardType: CardTypesSpinnerAdapter
    private lateinit var spinnerAdapterYear: MyBillingSpinnerAdapter
    private lateinit var spinnerAdapterMonth: MyBillingSpinnerAdapter

    private var moveFromAlertTypeId: Int = -1
    /**
     * Spinner positions of the card loaded in onDataReady, or -1 when there is no card or its
     * value is not found. The spinner listeners compare each new selection with these to decide
     * whether a masked card number must be cleared.
     */
    private var selectedTypePosition = -1
    private var selectedMonthPosition = -1
    private var selectedYearPosition = -1

    /**
     * Records what triggered the last confirmation or save: EXIT finishes, MENU toggles the side
     * menu, DEFAULT shows the saved dialog (see onBillingSaved and onCancelPressed).
     */
    private var actionType: ActionType = ActionType.DEFAULT
    /**
     * ERROR while an error dialog is open, so that cancelling it only resets this flag.
     */
    private var dialogType: CommonDialogType = CommonDialogType.DEFAULT

    override fun getActivityType(): ActivityType {
        return ActivityType.BILLING_ACTIVITY
    }

    override fun getPresenterComponent(): ActivityComponent {
        // Builds an activity-scoped component from the app-wide component, bound to this activity.
        return App.appComponent.plus(ActivityModule(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        animBack = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_back)
        // Views and adapters are set up before the load is requested, because onDataReady needs
        // the spinner adapters and expandable layouts to exist.
        initViews()
        showLoading(true)
        presenter.loadData()
    }

    private fun initViews() {
        // The field starts empty, so the checks for a masked number (starting with "****") find
        // nothing until stored data is filled in.
        etCardNumber.setText("")
        initToolbar()
        initExpandableItems()
        initSpinners()
        initRV()
        initClickListeners()
        // Read here and used later by the expand helpers that onDataReady calls.
        moveFromAlertTypeId = intent.getIntExtra(EXTRA_MOVE_FROM_ALERT_TYPE, -1)
    }

    /**
     * Called at the end of onDataReady, so these validators are attached only after the stored
     * values are in place. Focusing a field clears its error look, and leaving it validates it
     * again.
     */
    private fun setFocusChangeListeners() {
        etFirstName.setErrorListener(this)
        etLastName.setErrorListener(this)

        etBillingZipcode.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    etBillingZipcode.setNormalGreyState()
                    // Puts the cursor after the existing text so the user can keep typing.
                    etBillingZipcode.setSelection(etBillingZipcode.text.toString().length)
                } else {
                    // The zip rule depends on the country reported by the presenter; a field left
                    // invalid is only greyed as an error and is not cleared.
                    if (!ValidationUtil.isZipCodeValid(etBillingZipcode.text.toString(), presenter.isCountryUSA()))
                        etBillingZipcode.setErrorGreyState()
                }
            }
        }

        etCvc.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    etCvc.setNormalGreyState()
                } else {
                    if (!ValidationUtil.isCvcNumberValid(etCvc.text.toString()))
                        etCvc.setErrorGreyState()
                }
            }
        }
    }

    private fun initClickListeners() {
        // Sets DEFAULT so that a successful save shows the saved dialog rather than leaving the
        // screen or toggling the menu.
        tvBtnSave.setOnClickListener {
            etCvc.setNormalGreyState()
            etBillingZipcode.setNormalGreyState()
            actionType = ActionType.DEFAULT
            checkData()
        }
    }

    private fun initExpandableItems() {
        // The info section starts collapsed. The plans and history layouts are measured here and
        // measured again once data fills them (initRatePlanAndExpandIfChecked, setBillingHistory).
        exInfo.collapse()
        exPlans.initLayout()
        exHistory.initLayout()

        llPlans.setOnClickListener { exPlans.toggle() }
        llInfo.setOnClickListener { exInfo.toggle() }
        llHistory.setOnClickListener { exHistory.toggle() }

        // Passing null as the layout means onOpened never scrolls for these three sections.
        val listenerPlans = getExpandableListeners(ivPlansArrow, null)
        exPlans.setListener(listenerPlans)
        val listenerInfo = getExpandableListeners(ivInfoArrow, null)
        exInfo.setListener(listenerInfo)
        val listenerHistory = getExpandableListeners(ivHistoryArrow, null)
        exHistory.setListener(listenerHistory)

        // Card scanning starts only after the camera permission check succeeds.
        flScanBarcode.setOnClickListener {
            checkCameraPermission()
        }
    }

    override fun onDataReady(
        details: BillingProfileDetailsResponse,
        subscriptions: List<Subscription>,
        transactions: List<TransactionResult>,
    ) {
        // History and plans are filled first; filling the plans may also open that section when
        // the screen came from a subscription alert.
        setBillingHistory(transactions)
        setRatePlansList(subscriptions)
        etBillingZipcode.setText(details.zipCode)
        etFirstName.setText(details.firstName)
        etLastName.setText(details.lastName)
        // The zip code length limit follows the country the presenter reports.
        etBillingZipcode.setMaxLength(if (presenter.isCountryUSA()) ZIP_CODE_USA_LENGTH else ZIP_CODE_MAX_LENGTH)

        // Without a stored card the spinners stay on their hints, the recorded positions stay -1
        // and no card-number focus listener is attached.
        details.creditCard?.let { card ->
            etCardNumber.setText(card.number)
            if (!card.cvv2.isNullOrBlank()) {
                etCvc.setText(card.cvv2)
            }

            // getPositionForText returns -1 when the text is missing; the position is stored even
            // then, but the spinner is moved only for a real match.
            spinnerAdapterCardType.getPositionForText(card.type).also {
                selectedTypePosition = it
                if (it != -1) {
                    spinnerCardType.setSelection(it)
                }
            }

            // Pads a single-digit month before lookup, so 3 becomes "03" and 11 stays "11".
            card.expireMonth.toString().let { text ->
                spinnerAdapterMonth.getPositionForText(
                    if (text.length == 1) "0$text" else text
                ).also {
                    selectedMonthPosition = it
                    if (it != -1) {
                        spinnerMonth.setSelection(it)
                    }
                }
            }

            spinnerAdapterYear.getPositionForText(
                card.expireYear.toString()
            ).also {
                selectedYearPosition = it
                if (it != -1) {
                    spinnerYear.setSelection(it)
                }
            }

            // Focusing the field while it still shows the stored number empties it, so the user
            // types a full number. Leaving it empty, or with a number that fails validation once
            // spaces are removed, shows the error look.
            etCardNumber.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    setCardNumberNormalState()
                    if (card.number == etCardNumber.text.toString()) {
                        etCardNumber.setText("")
                    }
                } else {
                    if (etCardNumber.text.isNullOrEmpty() || !ValidationUtil.isCardNumberValid(
                            etCardNumber.text.toString().replace(" ", "")
                        )
                    ) {
                        setCardNumberErrorState()
                    }
                }
            }
        }

        // The payment section opens only when the screen came from a credit-card alert; the
        // validators are attached after that.
        expandPaymentInfoIfChecked()
        setFocusChangeListeners()
    }

    override fun onSubscriptionUpdated() {
        // Refreshes the plan list after the presenter reports a changed subscription.
        adapterPlans.updateList()
    }

    override fun onInvalidCardNumber() {
        showDialog(DialogType.GENERAL, getString(R.string.invalid_card_number), R.string.error)
    }

    override fun onInvalidCvv() {
        etCvc.setErrorGreyState()
    }

    override fun onInvalidZipCode() {
        etBillingZipcode.setErrorGreyState()
    }

    /**
     * A card number returned by the presenter replaces the field. Then the EXIT path finishes with
     * RESULT_OK, MENU toggles the side menu and DEFAULT shows the saved dialog.
     */
    override fun onBillingSaved(cardNumber: String?) {
        cardNumber?.let {
            etCardNumber.setText(it)
        }
        when (actionType) {
            ActionType.EXIT -> finishActivityWithResultCode(Activity.RESULT_OK)
            ActionType.MENU -> menu?.toggle()
            ActionType.DEFAULT -> goToNextStep()
        }
    }

    private fun goToNextStep() {
        showDialog(DialogType.BILLING_SAVED, dismissCallback = true)
    }

    override fun onInvalidDate() {
    }

    override fun onBackPressed() {
        showExitDialogIfNeeded()
    }

    /**
     * Marks the dialog as an error so that onCancelPressed does not act on actionType.
     */
    override fun showErrorDialog(text: Int) {
        dialogType = CommonDialogType.ERROR
        showDialog(DialogType.GENERAL, getString(text), R.string.error)
    }

    /**
     * Adds each field name straight after the header with no separator; addComas then puts
     * separators between them.
     */
    override fun showErrorMessageArray(list: List<Int>) {
        dialogType = CommonDialogType.ERROR
        val sb = StringBuilder()
        sb.append(getString(R.string.the_following_fields_need_to_be_filled))
        for (i in list) {
            sb.append(getString(i))
        }
        showDialog(
            type = DialogType.GENERAL,
            message = addComas(sb.toString())
        )
    }

    /**
     * Resets dialogType so that cancelling this dialog goes through the actionType branch of
     * onCancelPressed.
     */
    override fun showSubscriptionPlanChangeDialog(deviceInfo: DeviceInfo) {
        dialogType = CommonDialogType.DEFAULT
        // Annual and monthly plans use different messages; only the monthly one includes the
        // formatted expiry date.
        val description = if (deviceInfo.isAnnualSubscription) {
            String.format(
                getString(R.string.change_annual_subscription_plan_message),
                72
            )
        } else {
            String.format(
                getString(R.string.change_monthly_subscription_plan_message),
                DateFormatter.formatForSubscription(deviceInfo.expDate),
                7,
                7
            )
        }
        showDialog(
            type = DialogType.SUBSCRIPTION_PLAN,
            message = description,
            imgRes = deviceInfo.imageRes,
            deviceName = deviceInfo.name,
            deviceDescription = deviceInfo.description
        )
    }

    override fun onInvalidFirstName() {
        etFirstName.requestFocus()
        etFirstName.setErrorStyle()
    }

    override fun onInvalidLastName() {
        etLastName.requestFocus()
        etLastName.setErrorStyle()
    }

    override fun onValidationError(message: Int) {
    }

    /**
     * Puts a comma and space wherever two double quotes meet, so "A""B" becomes "A", "B". Names
     * that are not quoted stay joined.
     */
    private fun addComas(string: String): String =
        string.replace("\"\"", "\", \"")

    override fun provideLayout(): Int {
        return R.layout.activity_billing
    }

    /**
     * Asks for the camera permission. If it is granted, the scan activity starts with
     * SCAN_CREDIT_CARD so onActivityResult receives the result; if it is denied, a long toast
     * explains that the camera is needed.
     */
    private fun checkCameraPermission() {
        TedPermission.with(this)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    val actIntent = ScanCardIntent.Builder(this@BillingActivity).build()
                    startActivityForResult(actIntent, SCAN_CREDIT_CARD)
                }

                override fun onPermissionDenied(deniedPermissions: List<String>) {
                    Toast.makeText(
                        this@BillingActivity,
                        getString(R.string.need_camera_permission),
                        Toast.LENGTH_LONG
                    ).show()
                }

            })
            .setPermissions(
                android.Manifest.permission.CAMERA
            )
            .check()
    }

    /**
     * Rotates the section arrow forward before opening and back before closing. After opening it
     * scrolls to the layout's top only when a layout is passed, and every caller here passes null.
     */
    private fun getExpandableListeners(
        imageView: AppCompatImageView,
        ex: ExpandableLinearLayout?,
    ): ExpandableLayoutListenerAdapter {
        return object : ExpandableLayoutListenerAdapter() {
            override fun onPreOpen() {
                imageView.startAnimation(anim)
            }

            override fun onPreClose() {
                imageView.startAnimation(animBack)
            }

            override fun onOpened() {
                ex?.apply {
                    scrollBilling.smoothScrollTo(0, top)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SCAN_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
            try {
                // Any exception in this block, including a null data intent, ends in the same
                // scan-error dialog through the catch below.
                val scanCard: Card? = data!!.getParcelableExtra(ScanCardIntent.RESULT_PAYCARDS_CARD)

                // A scan without a card or card number stops here, and the existing fields are
                // left unchanged.
                if (scanCard == null || scanCard.cardNumber == null) {
                    showDialog(
                        DialogType.GENERAL,
                        getString(R.string.errors_during_scaning_card),
                        R.string.error
                    )
                    return
                }

                val cardType = CardParser.getCardType(scanCard.cardNumber)

                // A typeInt above -1 means the card type was recognised; otherwise the type
                // spinner keeps its current selection.
                if (cardType.typeInt!! > -1) {
                    spinnerCardType.setSelection(
                        spinnerAdapterCardType.getPositionForText(
                            cardType.name
                        )
                    )
                }
                val cardNumberFormated = scanCard.cardNumberFormatted()
                // A blank formatted number leaves the current card number in place.
                if (cardNumberFormated.trim().isNotEmpty()) {
                    etCardNumber.setText(cardNumberFormated)
                }

                val cardExpiredDate = CardParser.getDate(scanCard.expirationDate)

                // Index 0 holds the month and index 1 the year. The year is cut to its two last
                // digits, so month 5 and year 2027 select "05" and "27".
                if (cardExpiredDate != null) {
                    val month: String = cardExpiredDate[0].toString()
                    val formatedMonth = if (month.length == 1) {
                        "0$month"
                    } else {
                        month
                    }
                    val year: String = cardExpiredDate[1].toString().substring(2, 4)
                    spinnerMonth.setSelection(spinnerAdapterMonth.getPositionForText(formatedMonth))
                    spinnerYear.setSelection(spinnerAdapterYear.getPositionForText(year))
                } else {
                    // If no date can be read, both spinners go to position 0 and not to their hint
                    // positions.
                    spinnerMonth.setSelection(0)
                    spinnerYear.setSelection(0)
                }
                // The CVC is cleared because the scan does not supply one.
                etCvc.text?.clear()
            } catch (e: Exception) {
                e.printStackTrace()
                showDialog(
                    DialogType.GENERAL,
                    getString(R.string.errors_during_scaning_card),
                    R.string.error
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The left icon behaves like Back. The right text opens or closes the side menu, asking for
     * confirmation first when there are unsaved changes.
     */
    private fun initToolbar() {
        ivToolbarLeft.visibility = View.VISIBLE
        ivToolbarLeft.setOnClickListener {
            showExitDialogIfNeeded()
        }

        tvToolbarTitle.text = getString(R.string.my_billing)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        tvToolbarTitle.layoutParams = params
        tvToolbarTitle.visibility = View.VISIBLE

        tvToolbarRight.visibility = View.VISIBLE
        tvToolbarRight.setOnClickListener {
            // If there is no menu, the click does nothing.
            val slidingMenu = menu ?: return@setOnClickListener
            // Closing a menu that is already open never asks for confirmation; opening it asks
            // only when isSomethingChanged reports edits.
            if (slidingMenu.isMenuShowing) {
                actionType = ActionType.DEFAULT
                slidingMenu.toggle()
            } else {
                if (isSomethingChanged()) {
                    actionType = ActionType.MENU
                    showDialog(DialogType.EXIT_CONFIRMATION_BILLING, dismissCallback = true)
                } else {
                    actionType = ActionType.DEFAULT
                    slidingMenu.toggle()
                }
            }
        }
    }

    /**
     * Shared by Back and the toolbar's left icon. With unsaved changes it shows the confirmation
     * dialog and sets EXIT; otherwise the screen closes right away.
     */
    private fun showExitDialogIfNeeded() {
        if (isSomethingChanged()) {
            actionType = ActionType.EXIT
            showDialog(DialogType.EXIT_CONFIRMATION_BILLING, dismissCallback = true)
        } else {
            finish()
        }
    }

    /**
     * Submit from a dialog runs the same validation as the Save button but keeps actionType, so
     * after a successful save onBillingSaved finishes the screen or toggles the menu as requested.
     */
    override fun onSubmitPressed() {
        etCvc.setNormalGreyState()
        etBillingZipcode.setNormalGreyState()
        checkData()
    }

    /**
     * Cancelling an error dialog only clears the error flag. For a confirmation dialog, EXIT
     * finishes without saving and without a result, and MENU toggles the menu without saving.
     */
    override fun onCancelPressed() {
        if (dialogType == CommonDialogType.ERROR) {
            dialogType = CommonDialogType.DEFAULT
        } else {
            when (actionType) {
                ActionType.EXIT -> {
                    finish()
                }
                ActionType.MENU -> {
                    menu?.toggle()
                }
                ActionType.DEFAULT -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Marks an empty card number and any month or year still on its hint. Only the hint cases stop
     * the save; an empty card number still reaches the presenter, which decides what is valid.
     */
    private fun checkData() {
        if (etCardNumber.text.isNullOrEmpty()) {
            setCardNumberErrorState()
        }

        if (spinnerMonth.selectedItem.toString()
                .trim() == getString(R.string.exp_date)
        ) {
            spinnerAdapterMonth.showError()
        }
        if (spinnerYear.selectedItem.toString()
                .trim() == getString(R.string.exp_year)
        ) {
            spinnerAdapterYear.showError()
        }

        // Returns before the toInt calls below, which would fail on the hint text.
        if (spinnerMonth.selectedItem.toString()
                .trim() == getString(R.string.exp_date)
            || spinnerYear.selectedItem.toString()
                .trim() == getString(R.string.exp_year)
        ) {
            return
        }
        // The card type is passed lowercased, the card number without spaces ("1234 5678" becomes
        // "12345678"), and month and year as integers.
        presenter.checkData(
            etFirstName.text.toString(),
            etLastName.text.toString(),
            etBillingZipcode.text.toString(),
            spinnerCardType.selectedItem.toString().lowercase(Locale.getDefault()),
            etCvc.text.toString(),
            etCardNumber.text.toString().replace(" ", ""),
            (spinnerMonth.selectedItem as String).toInt(),
            (spinnerYear.selectedItem as String).toInt()
        )
    }

    /**
     * The error state also shows the card-number label as a hint; the normal state clears the
     * hint.
     */
    private fun setCardNumberErrorState() {
        etCardNumber.setErrorGreyState()
        etCardNumber.setHint(getString(R.string.card_number))
    }

    private fun setCardNumberNormalState() {
        etCardNumber.setNormalGreyState()
        etCardNumber.setHint("")
    }

    /**
     * With the month on its hint, the form counts as changed when the presenter reports a stored
     * year; with only the year on its hint, when it reports a stored month. Otherwise the
     * presenter compares every field, converted the same way as in checkData.
     */
    private fun isSomethingChanged(): Boolean {
        return if (spinnerMonth.selectedItem.toString()
                .trim() == getString(R.string.exp_date)
        ) {
            presenter.isCardYearPresent()
        } else if (spinnerYear.selectedItem.toString()
                .trim() == getString(R.string.exp_year)
        ) {
            presenter.isCardMonthPresent()
        } else {
            return !presenter.isNothingChanged(
                firstName = etFirstName.text.toString(),
                lastName = etLastName.text.toString(),
                zipCode = etBillingZipcode.text.toString(),
                cardType = spinnerCardType.selectedItem.toString().lowercase(Locale.getDefault()),
                cvc = etCvc.text.toString(),
                cardNumber = etCardNumber.text.toString().replace(" ", ""),
                expMonth = (spinnerMonth.selectedItem as String).toInt(),
                extYear = (spinnerYear.selectedItem as String).toInt()
            )
        }
    }

    private fun initSpinners() {
        // The card-type, year and month lists come from BillingInfoFragment; the year and month
        // adapters also get the hint text shown for their extra last position.
        spinnerAdapterCardType = CardTypesSpinnerAdapter(this, BillingInfoFragment.cardTypes)
        spinnerAdapterYear = MyBillingSpinnerAdapter(
            this,
            R.layout.view_item_dropdown_my_billing,
            BillingInfoFragment.years, getString(R.string.exp_year)
        )
        spinnerAdapterMonth = MyBillingSpinnerAdapter(
            this,
            R.layout.view_item_dropdown_my_billing,
            BillingInfoFragment.monthes, getString(R.string.exp_date)
        )

        spinnerCardType.adapter = spinnerAdapterCardType
        spinnerMonth.adapter = spinnerAdapterMonth
        spinnerYear.adapter = spinnerAdapterYear
        spinnerMonth.setSelection(spinnerAdapterMonth.getCount()) //display hint
        spinnerYear.setSelection(spinnerAdapterYear.getCount()) //display hint

        // Always called with true here, which attaches all three listeners.
        setSpinnerListeners(true)

        // Typing a CVC clears its error look and empties a masked card number, so a new CVC needs
        // a full card number.
        etCvc.setTextChangeListener {
            etCvc.setNormalGreyState()
            if (etCardNumber.text.toString().startsWith("****")) {
                etCardNumber.setText("")
            }
        }
    }

    /**
     * With false, all three spinner listeners are removed; with true, each listener clears its
     * spinner's error look and may empty a masked card number.
     */
    private fun setSpinnerListeners(status: Boolean) {
        spinnerCardType.onItemSelectedListener = if (!status) null
        else
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long,
                ) {
                    spinnerAdapterCardType.clearError(true)
                    if (etCardNumber.text.toString().startsWith("****")) {
                        // Choosing a card type other than the stored one empties a masked card
                        // number.
                        if (selectedTypePosition != position) {
                            etCardNumber.setText("")
                        }
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }

        spinnerMonth.onItemSelectedListener = if (!status) null
        else
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long,
                ) {
                    spinnerAdapterMonth.clearError()
                    if (etCardNumber.text.toString().startsWith("****")) {
                        // Choosing a month other than the stored one empties a masked card number.
                        if (selectedMonthPosition != position) {
                            etCardNumber.setText("")
                        }
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }

        spinnerYear.onItemSelectedListener = if (!status) null
        else
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long,
                ) {
                    spinnerAdapterYear.clearError()
                    if (etCardNumber.text.toString().startsWith("****")) {
                        // Choosing a year other than the stored one empties a masked card number.
                        if (selectedYearPosition != position) {
                            etCardNumber.setText("")
                        }
                    }

                    // The current year and month are then used to narrow the month list.
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = System.currentTimeMillis()
                    val year: Int = cal.get(Calendar.YEAR)

                    val calMonth = Calendar.getInstance()
                    calMonth.timeInMillis = System.currentTimeMillis()
                    val month: Int = calMonth.get(Calendar.MONTH)

                    try {
                        // The item is read as a two-digit year. For the current year, MONTHS is
                        // cut to start at Calendar.MONTH, which is 0-based, so in April (3) the
                        // first three entries are dropped. Any other year restores the full list.
                        // When the hint is selected, parsing fails, the exception is caught and
                        // the month list is left as it was.
                        if (Integer.parseInt(spinnerYear.selectedItem as String) + 2000 == year) {
                            spinnerAdapterMonth.clear()
                            spinnerAdapterMonth.addAll(MONTHS.subList(month, MONTHS.size))
                        } else {
                            spinnerAdapterMonth.clear()
                            spinnerAdapterMonth.addAll(MONTHS)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
    }

    /**
     * What should happen after a save or a cancelled confirmation; see onBillingSaved and
     * onCancelPressed.
     */
    enum class ActionType {
        DEFAULT, EXIT, MENU
    }

    /**
     * Tells onCancelPressed whether the open dialog is an error dialog.
     */
    enum class CommonDialogType {
        DEFAULT, ERROR
    }

    /**
     * Created with the activity; the callback reaches the presenter only when a plan's auto-renew
     * is toggled. Each toggle is sent at once and shows an info dialog, which uses the
     * expired-plan wording when the plan is expired and auto-renew was switched on.
     */
    private val adapterPlans: RatePlanAdapter =
        RatePlanAdapter { subscriptionId, isAutoRenew, isExpired ->
            presenter.updateAutorenew(subscriptionId, isAutoRenew)
            showDialog(
                DialogType.GENERAL_SMALL,
                getString(
                    if (isExpired && isAutoRenew) {
                        R.string.dialog_save_rate_plan_expired
                    } else {
                        R.string.dialog_save_rate_plan
                    }
                ),
                R.string.information,
                dismissCallback = true
            )
        }
    /**
     * Clicks on history rows do nothing.
     */
    private val adapterBilling: BillingHistoryAdapter = BillingHistoryAdapter { _, _ -> }

    private fun initRV() {
        val llmPlan = LinearLayoutManager(this)
        rvPlans.layoutManager = llmPlan
        rvPlans.adapter = adapterPlans

        val llmSubs = LinearLayoutManager(this)
        rvSubscriptions.layoutManager = llmSubs
        rvSubscriptions.adapter = adapterBilling
    }

    /**
     * An empty list shows only the empty-state text. Otherwise the adapter gets every subscription
     * with renew_status above 0 and both filter flags set, followed by every subscription with
     * expired equal to 0. Both branches then check whether the section should open.
     */
    private fun setRatePlansList(data: List<Subscription>) {
        if (data.isEmpty()) {
            tvEmptyRatePlan.visibility = View.VISIBLE
            tvMembershipFees.visibility = View.GONE
            rvPlans.visibility = View.GONE
        } else {
            tvEmptyRatePlan.visibility = View.GONE
            tvMembershipFees.visibility = View.VISIBLE
            rvPlans.visibility = View.VISIBLE
            val filteredSubscriptions = data.asSequence()
                .filter { it.renew_status > 0 && it.subsTypeFilter && it.elFilter }
                .toMutableList()
            filteredSubscriptions.addAll(data.filter { it.expired == 0 })
            adapterPlans.setData(filteredSubscriptions)
        }
        initRatePlanAndExpandIfChecked()
    }

    /**
     * Returns the earliest transactionDate, parsed as a Long; an empty list would give
     * Long.MAX_VALUE, but the only caller passes a non-empty list.
     */
    private fun getSmallestValue(data: List<TransactionResult>): Long {
        var min = Long.MAX_VALUE
        data.forEach { transactionResult ->
            if (transactionResult.transactionDate.toLong() < min) {
                min = transactionResult.transactionDate.toLong()
            }
        }
        return min
    }

    /**
     * An empty history switches to a white background and the empty-state text. Otherwise the
     * title shows the earliest transaction date in upper case and the rows are sorted by the
     * presenter from the most recent.
     */
    private fun setBillingHistory(data: List<TransactionResult>) {
        if (data.isEmpty()) {
            exHistory.background = ContextCompat.getDrawable(this, R.color.colorWhite)
            tvSubscriptionTitle.apply {
                text = getString(R.string.payment_history_will_be_shown_here)
                visibility = View.GONE
            }
            rvSubscriptions.visibility = View.GONE
            tvEmptySubscriptions.visibility = View.VISIBLE
        } else {
            exHistory.background = ContextCompat.getDrawable(this, R.color.colorGreyE6)
            tvEmptySubscriptions.visibility = View.GONE
            tvSubscriptionTitle.visibility = View.VISIBLE
            rvSubscriptions.visibility = View.VISIBLE

            val formatedDate =
                DateFormatter.formatForBillingHistory(getSmallestValue(data).toString()).toString()
                    .uppercase(Locale.getDefault())
            tvSubscriptionTitle.text =
                getString(R.string.history_title, formatedDate)

            adapterBilling.setData(
                presenter.getSortedDataByDateFromRecent(data as ArrayList<TransactionResult>).toMutableList()
            )
        }


        // Measures the history section again after its content or visibility changed.
        exHistory.initLayout()
    }

    /**
     * Measures the plans section and, when the screen came from a subscription alert, opens it.
     * The toggle is posted so that it runs after this initLayout call, on a later turn of the main
     * thread.
     */
    private fun initRatePlanAndExpandIfChecked() {
        if (moveFromAlertTypeId == AlertView.AlertType.SUBSCRIPTION.typeId) {
            exPlans.initLayout()
            // expand
            exPlans.post {
                exPlans.toggle()
            }
        } else {
            exPlans.initLayout()
        }
    }

    /**
     * exInfo was collapsed in initExpandableItems, so this toggle opens it when the screen came
     * from a credit-card alert.
     */
    private fun expandPaymentInfoIfChecked() {
        if (moveFromAlertTypeId == AlertView.AlertType.CREDIT_CARD.typeId) {
            exInfo.toggle()
        }
    }
}
