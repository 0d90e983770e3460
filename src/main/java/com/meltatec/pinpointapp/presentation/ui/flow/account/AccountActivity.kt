/*
 * Drives the account screen where the user edits their name, email, phone, password and company
 * address, with an AccountPresenter doing the loading and saving. onCreate wires the views, then
 * asks the presenter for data. The presenter's View callbacks fill the form: onDataReady fills the
 * fields and the country spinner and requests states, and onStatesReady fills the state spinner or
 * switches to a free-text state field. Save, back and the toolbar menu button all compare the form
 * with the presenter's data and may open a confirmation dialog. The actionType and dialogType
 * fields remember what opened the current dialog, so the later dialog and data callbacks know
 * whether to finish, toggle the menu or refill the form.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.account

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.common.PHONE_NUMBER_MAX_LENGTH
import com.meltatec.pinpointapp.common.PHONE_NUMBER_USA_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_MAX_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_USA_LENGTH
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.CountryListResponse
import com.meltatec.pinpointapp.data.network.response.StateListResponse
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsFullModel
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.account.data.MyAccountViewData
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.views.DefaultTextSpinnerAdapter
import com.meltatec.pinpointapp.presentation.views.HeaderedEditText
import kotlinx.android.synthetic.main.activity_account.*
import nucleus5.factory.RequiresPresenter

/**
 * The nucleus annotation names the presenter class the base activity creates; the overrides below
 * implement AccountPresenter.View, the channel through which that presenter reports back.
 */
@RequiresPresenter(AccountPresenter::class)
class AccountActivity : BaseDaggerActivity<AccountPresenter, ActivityComponent>(), AccountPresenter.View,
    HeaderedEditText.ErrorListener {

    /**
     * Records what started the pending flow: EXIT for back, MENU for the toolbar right button,
     * DEFAULT for Save. onCancelPressed, onUserUpdated and onDataReady each branch on it.
     */
    enum class ActionType {
        DEFAULT, EXIT, MENU
    }

    /**
     * ERROR marks a dialog opened by showErrorMessage or showErrorMessageArray, so cancelling it
     * only resets this flag instead of finishing the screen or toggling the menu.
     */
    enum class CommonDialogType {
        DEFAULT, ERROR
    }

    /**
     * Created in initSpinners with a single placeholder entry, then replaced by onDataReady and
     * onStatesReady; both must exist before any data callback arrives.
     */
    private lateinit var countryAdapter: DefaultTextSpinnerAdapter
    private lateinit var stateAdapter: DefaultTextSpinnerAdapter
    /**
     * Each is the only initial entry of its adapter until real data replaces it.
     */
    private var defaultCountry = ""
    private var defaultState = ""
    private var actionType = ActionType.DEFAULT
    private var dialogType = CommonDialogType.DEFAULT

    override fun getActivityType(): ActivityType {
        return ActivityType.ACCOUNT
    }

    /**
     * Builds the activity-scoped component by extending the app component with a module bound to
     * this activity.
     */
    override fun getPresenterComponent(): ActivityComponent = App.appComponent.plus(ActivityModule(this))

    /**
     * Views and adapters are set up before loadData, so callbacks from the load find the lateinit
     * adapters and spinner listeners ready; the progress shown here is hidden in onDataReady or
     * onStatesReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        showLoading(true)
        presenter.loadData()
    }

    /**
     * initSpinners must run before any presenter callback, because the data callbacks touch
     * countryAdapter and stateAdapter, which would throw if not yet initialised.
     */
    private fun initViews() {
        initToolbar()
        initSwitch()
        clearFocus()
        initSpinners()
        setUpErrorListeners()

        tvBtnSave.setOnClickListener {
            onSaveClick()
        }
    }

    /**
     * Resetting to DEFAULT means a successful save leads onUserUpdated to show the update dialog,
     * even if an earlier back or menu dialog set another action.
     */
    private fun onSaveClick() {
        actionType = ActionType.DEFAULT
        checkFieldsAndTryToSaveData()
    }

    //ErrorListener

    override fun onValidationError(message: Int) {
    }

    /**
     * Each headered field reports validation errors back to this activity; etState has no error
     * listener and gets a focus listener instead.
     */
    private fun setUpErrorListeners() {
        etFirstName.setErrorListener(this)
        etLastName.setErrorListener(this)
        etAddress1.setErrorListener(this)
        etAddress2.setErrorListener(this)
        etCity.setErrorListener(this)
        etZipCode.setErrorListener(this)
        etEmail.setErrorListener(this)
        etPhone.setErrorListener(this)
        etOriginalPassword.setErrorListener(this)
        etNewPassword.setErrorListener(this)
        etConfirmPassword.setErrorListener(this)
        setStateFocusListener()
    }

    /**
     * Checks whichever state input is visible: the free-text field through ValidationUtil, or the
     * spinner, which fails when its selected text is blank. If neither is visible it passes. Each
     * result also sets or clears the red style and error marker, so a previous error disappears
     * once input is fixed.
     */
    private fun isStateValid(): Boolean {
        if (etState.visibility == View.VISIBLE) {
            if (!ValidationUtil.isStateValid(etState.text.toString())) {
                setStateStyle(true)
                viewStateError.visibility = View.VISIBLE
                return false
            }
        }
        if (rlStateSpinner.visibility == View.VISIBLE) {
            if (stateSpinner.selectedItem.toString().isBlank()) {
                setStateStyle(true)
                viewStateError.visibility = View.VISIBLE
                return false
            }
        }
        setStateStyle(false)
        viewStateError.visibility = View.INVISIBLE
        return true
    }

    /**
     * Validity depends only on the presenter holding a country id, not on the spinner text. On
     * success the label colour is reset, so an earlier error is cleared.
     */
    private fun isCountryValid(): Boolean {
        if (presenter.getCountryId() == null) {
            tvCountry.setTextColor(ContextCompat.getColor(this, R.color.colorRedDeviceStateInactive))
            viewCountryError.visibility = View.VISIBLE
            return false
        }
        viewCountryError.visibility = View.INVISIBLE
        tvCountry.setTextColor(ContextCompat.getColor(this, R.color.colorGrey57))
        return true
    }

    private fun clearFocus() {
        etFirstName.clearFocus()
        etLastName.clearFocus()
        etAddress1.clearFocus()
        etAddress2.clearFocus()
        etCity.clearFocus()
        etEmail.clearFocus()
        etZipCode.clearFocus()
        etPhone.clearFocus()
        etOriginalPassword.clearFocus()
        etNewPassword.clearFocus()
        etConfirmPassword.clearFocus()
    }

    /**
     * Initial focus rule for the free-text state: gaining focus clears the error look, and losing
     * it with empty text or more than 45 characters shows it. onStatesReady later replaces this
     * listener with a ValidationUtil check or removes it.
     */
    private fun setStateFocusListener() {
        etState.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setStateStyle(false)
            } else {
                if (!hasFocus) {
                    if (etState.text.toString().isEmpty() || etState.text.toString().length > 45) {
                        setStateStyle(true)
                    }
                }
            }
        }
    }

    /**
     * The error look swaps in a drawable background and a red label; the normal look uses a plain
     * background colour and a grey label.
     */
    private fun setStateStyle(isError: Boolean) {
        if (isError) {
            tvState.setTextColor(ContextCompat.getColor(this, R.color.colorRedDeviceStateInactive))
            etState.setBackgroundResource(R.drawable.bg_rectangle_grey_error)
        } else {
            etState.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreyCE))
            tvState.setTextColor(ContextCompat.getColor(this, R.color.colorGrey57))
        }
    }

    /**
     * Snapshot of the form used both to detect unsaved changes and to save. Blank address 2, zip,
     * city and phone become null, while first name, last name, email and address 1 stay raw
     * strings. Country and state ids come from the presenter, not the spinners, and stateString
     * comes from whichever state input is visible.
     */
    private fun getCurrentUIData(): MyAccountViewData {
        val myAccountViewData = MyAccountViewData()
        myAccountViewData.firstName = etFirstName.text.toString()
        myAccountViewData.lastName = etLastName.text.toString()
        myAccountViewData.email = etEmail.text.toString()
        myAccountViewData.adr1 = etAddress1.text.toString()
        myAccountViewData.adr2 = if (etAddress2.text.toString().isBlank()) null else etAddress2.text.toString()
        myAccountViewData.zipCode = if (etZipCode.text.toString().isBlank()) null else etZipCode.text.toString()
        myAccountViewData.city = if (etCity.text.toString().isBlank()) null else etCity.text.toString()
        myAccountViewData.phone = if (etPhone.text.toString().isBlank()) null else etPhone.text.toString()
        myAccountViewData.country = presenter.getCountryId()
        myAccountViewData.state = presenter.getStateId()
        if (etState.visibility == View.VISIBLE) {
            myAccountViewData.stateString = etState.text.toString()
        } else {
            myAccountViewData.stateString = stateSpinner.selectedItem.toString()
        }
        return myAccountViewData
    }

    private fun initSpinners() {
        // Each adapter starts with one entry, so count > 1 in the listeners means real data has
        // been loaded.
        countryAdapter = DefaultTextSpinnerAdapter(this, R.layout.view_dropdown_item, arrayListOf(defaultCountry), R.color.colorBlack)
        stateAdapter = DefaultTextSpinnerAdapter(this, R.layout.view_dropdown_item, arrayListOf(defaultState), R.color.colorBlack)

        countrySpinner.adapter = countryAdapter
        stateSpinner.adapter = stateAdapter
        // The selected spinner item is recoloured black and the country error marker hidden on
        // every pick, including position 0, which never changes the country.
        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                setStateStyle(false)
                (selectedItemView as AppCompatTextView?)?.setTextColor(ContextCompat.getColor(this@AccountActivity, R.color.colorBlack))
                viewCountryError.visibility = View.INVISIBLE

                if (countryAdapter.count > 1 && position > 0) {
                    if (presenter.getCountryList() != null) {
                        // position indexes the presenter's country list directly, so that list and
                        // the adapter must stay in the same order.
                        val updatedId = presenter.getCountryList()!![position].countryId
                        // Only a real change clears the current state id, the state id and the
                        // state name before fetching the new country's states. This keeps a state
                        // of the old country from being saved with the new one, and makes
                        // onStatesReady select the first entry because the two country ids now
                        // differ.
                        if (presenter.getCountryId() != updatedId) {
                            presenter.setCurrentStateId(null)
                            presenter.setStateId(null)
                            presenter.setStateName(null)
                            presenter.getStates(updatedId)
                            presenter.setCountryId(updatedId)
                        }
                    }
                }
                // US rules apply to the zip and phone fields only at the adapter's US position;
                // every other position, including 0, restores the general limits and rules.
                if (position == countryAdapter.findUSPosition()) {
                    etZipCode.setMaxLength(ZIP_CODE_USA_LENGTH)
                    etZipCode.enableUsaValidationRules(true)

                    etPhone.setMaxLength(PHONE_NUMBER_USA_LENGTH)
                    etPhone.enableUsaValidationRules(true)
                } else {
                    etZipCode.setMaxLength(ZIP_CODE_MAX_LENGTH)
                    etZipCode.enableUsaValidationRules(false)

                    etPhone.setMaxLength(PHONE_NUMBER_MAX_LENGTH)
                    etPhone.enableUsaValidationRules(false)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }
        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                (selectedItemView as AppCompatTextView?)?.setTextColor(ContextCompat.getColor(this@AccountActivity, R.color.colorBlack))
                viewStateError.visibility = View.INVISIBLE

                // As for countries, only positions above 0 with loaded data change the presenter's
                // state id and name; currentStateId then follows the latest pick.
                if (stateAdapter.count > 1 && position > 0) {
                    if (presenter.getStateList() != null) {
                        presenter.setStateId(presenter.getStateList()!![position].stateId)
                        presenter.setStateName(presenter.getStateList()!![position].stateName)

                        if (presenter.getStateId() != presenter.getCurrentStateId()) {
                            presenter.setCurrentStateId(presenter.getStateId())
                        }
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }
        stateSpinner.setRightSelection(0)
        countrySpinner.setRightSelection(0)
    }

    private fun initSwitch() {
        // The switch writes to local storage at once on each toggle, separately from Save and from
        // the unsaved-change checks.
        kwsAutoLogin.setChecked(App.appComponent.localStorage().isAutoLoginEnabled())
        kwsAutoLogin.setOnCheckedChangeListener { _, isChecked -> App.appComponent.localStorage().setAutoLogin(isChecked) }
    }

    private fun initToolbar() {
        ivToolbarLeft.visibility = View.VISIBLE
        tvToolbarTitle.text = getString(R.string.my_account)
        tvToolbarTitle.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        tvToolbarTitle.visibility = View.VISIBLE
        tvToolbarRight.visibility = View.VISIBLE

        // The back icon goes through onBackPressed so the same unsaved-change confirmation
        // applies.
        ivToolbarLeft.setOnClickListener {
            onBackPressed()
        }

        // When the menu is open it simply closes. When it is closed, a changed email is checked
        // first for its specific warning, then any other change; either sets MENU so cancelling
        // the dialog toggles the menu. With nothing changed the menu opens directly. If menu is
        // null, nothing happens.
        tvToolbarRight.setOnClickListener {
            menu?.run {
                if (isMenuShowing) {
                    actionType = ActionType.DEFAULT
                    toggle()
                } else {
                    if (presenter.isEmailChanged(etEmail.text?.toString())) {
                        actionType = ActionType.MENU
                        showDialog(DialogType.EXIT_CONFIRMATION, getString(R.string.message_back_user_email_changed),
                            dismissCallback = true)
                    } else {
                        if (presenter.isSomethingChanged(getCurrentUIData(),
                                etOriginalPassword.text.toString(),
                                etNewPassword.text.toString(),
                                etConfirmPassword.text.toString())
                        ) {
                            actionType = ActionType.MENU
                            showDialog(DialogType.EXIT_CONFIRMATION, dismissCallback = true)
                        } else {
                            actionType = ActionType.DEFAULT
                            toggle()
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting ERROR before showing the dialog makes a later cancel only clear the flag.
     */
    override fun showErrorMessage(type: DialogType, res: Int) {
        dialogType = CommonDialogType.ERROR
        showDialog(type, getString(res))
    }

    /**
     * The message is the header followed by each listed field string, joined without separators;
     * addComas then inserts the commas.
     */
    override fun showErrorMessageArray(errorSet: List<Int>) {
        dialogType = CommonDialogType.ERROR
        val stringBuilder: StringBuilder = StringBuilder()
        stringBuilder.append(getString(R.string.the_following_fields_need_to_be_filled))
        for (str in errorSet) {
            stringBuilder.append(getString(str))
        }
        showDialog(DialogType.GENERAL, addComas(stringBuilder.toString()))
    }

    /**
     * Inserts a comma and space between adjacent double quotes. For example, a text containing
     * "City""Zip" becomes "City", "Zip".
     */
    private fun addComas(text: String): String {
        return text.replace("\"\"", "\", \"")
    }

    /**
     * Submitting a dialog runs the normal save path. actionType keeps its EXIT or MENU value, so
     * onUserUpdated shows no update dialog, and the next onDataReady finishes or toggles the menu
     * instead of refilling the form.
     */
    override fun onSubmitPressed() {
        checkFieldsAndTryToSaveData()
    }

    /**
     * Cancelling an exit confirmation discards edits: MENU toggles the menu, while EXIT, and any
     * DEFAULT cancel reaching here, finishes the activity.
     */
    override fun onCancelPressed() {
        if (dialogType == CommonDialogType.ERROR) {
            dialogType = CommonDialogType.DEFAULT
        } else {
            when (actionType) {
                ActionType.MENU -> {
                    menu?.run {
                        toggle()
                    }
                }
                ActionType.EXIT, ActionType.DEFAULT -> {
                    finish()
                }
            }
        }
    }

    override fun onUserUpdated(newEmail: String) {
        // The update dialog appears only for a Save-button save. It names the new email when one
        // is given, otherwise it has an empty message.
        if (actionType == ActionType.DEFAULT) {
            showDialog(DialogType.ACCOUNT_UPDATE, when {
                newEmail.isNotEmpty() -> {
                    String.format(getString(R.string.message_user_email_will_be_changed), newEmail)
                }
                else -> {
                    ""
                }
            })
        }
        // The password fields are cleared after every update, so they no longer count as pending
        // changes.
        etNewPassword.text?.clear()
        etOriginalPassword.text?.clear()
        etConfirmPassword.text?.clear()
    }

    /**
     * Same order as the menu button: the email check first, then any other change. With no changes
     * the screen closes with RESULT_OK and no dialog.
     */
    override fun onBackPressed() {
        if (presenter.isEmailChanged(etEmail.text?.toString())) {
            actionType = ActionType.EXIT
            showDialog(DialogType.EXIT_CONFIRMATION, getString(R.string.message_back_user_email_changed),
                dismissCallback = true)
        } else {
            if (presenter.isSomethingChanged(getCurrentUIData(),
                    etOriginalPassword.text.toString(),
                    etNewPassword.text.toString(),
                    etConfirmPassword.text.toString())
            ) {
                actionType = ActionType.EXIT
                showDialog(DialogType.EXIT_CONFIRMATION, dismissCallback = true)
            } else {
                finishActivityWithResultCode(Activity.RESULT_OK)
            }
        }
    }

    override fun onDataReady(companyData: CompanyProfileDetailsFullResponse,
                             userData: UserAccountDetailsFullModel,
                             countryList: CountryListResponse) {
        // For EXIT and MENU the form is not refilled, and progress is hidden after whichever
        // branch ran.
        when (actionType) {
            ActionType.EXIT -> {
                finishActivityWithResultCode(Activity.RESULT_OK)
            }
            ActionType.MENU -> {
                menu?.run {
                    toggle()
                }
            }
            ActionType.DEFAULT -> {
                etFirstName.setText(userData.firstName)
                etLastName.setText(userData.lastName)
                etAddress1.setText(companyData.address1)
                etAddress2.setText(companyData.address2)
                etCity.setText(companyData.city)
                etZipCode.setText(companyData.zipCode)
                etEmail.setText(userData.email)
                etPhone.setText(userData.phoneNumber)
                etState.setText(companyData.otherState)

                // The presenter's current ids, names and editable ids start equal. Later spinner
                // picks change only the editable ones, which lets onStatesReady tell a new country
                // from the loaded one.
                presenter.setCountryId(presenter.getCurrentCountryId())
                presenter.setStateId(presenter.getCurrentStateId())
                presenter.setStateName(presenter.getCurrentStateName())

                countryAdapter.clear()
                // A null country name throws here.
                countryAdapter.addAll(countryList.countryList.map { it.countryName!! }.toMutableList())

                countrySpinner.enableClickOnDataChanged()
                if (presenter.getCurrentCountryId() != null) {
                    // The presenter's position is shifted down by one before selecting; for
                    // example, a returned position of 3 selects adapter index 2. States are then
                    // requested for the loaded country.
                    countrySpinner.setSelection(presenter.getCountryPosition(presenter.getCurrentCountryId()) - 1)
                    presenter.getStates(presenter.getCurrentCountryId())
                }
            }
        }
        hideProgress()
    }

    override fun onStatesReady(states: StateListResponse) {
        hideProgress()
        stateAdapter.clear()
        stateAdapter.addAll(states.stateList.map { it.stateName!! }.toMutableList())

        stateSpinner.enableClickOnDataChanged()
        // A country the user just changed selects the first state entry; otherwise the loaded
        // state is restored using the same minus-one shift as for countries.
        if (presenter.getCountryId() != presenter.getCurrentCountryId()) {
            stateSpinner.setSelection(0)
        } else {
            if (presenter.getCurrentStateId() != null) {
                stateSpinner.setSelection(presenter.getStatePosition(presenter.getCurrentStateId()) - 1)
            }
        }
        // With no state name held, the free-text field is emptied so an old country's free-text
        // state is not kept.
        if (presenter.getStateName() == null) {
            etState.setText("")
        }

        // A state list of exactly one entry switches to the free-text field, validated on focus
        // loss through ValidationUtil. Any other size shows the spinner and drops the focus
        // listener, so the hidden field is not re-styled.
        if (states.stateList.size == 1) {
            rlStateSpinner.visibility = View.INVISIBLE
            etState.visibility = View.VISIBLE
            etState.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    setStateStyle(false)
                } else if (!hasFocus) {
                    if (!ValidationUtil.isStateValid(etState.text.toString())) {
                        setStateStyle(true)
                    }
                }
            }
        } else {
            rlStateSpinner.visibility = View.VISIBLE
            etState.visibility = View.INVISIBLE
            etState.onFocusChangeListener = null
        }
    }

    private fun checkFieldsAndTryToSaveData() {
        // Nothing happens unless the form differs from the loaded data.
        if (presenter.isSomethingChanged(getCurrentUIData(),
                etOriginalPassword.text.toString(),
                etNewPassword.text.toString(),
                etConfirmPassword.text.toString())) {
            // The non-short-circuit and makes every field validate and show its error style at
            // once; with && checking would stop at the first failing field.
            if (etFirstName.isValid() and etLastName.isValid() and etAddress1.isValid() and etAddress2.isValid() and
                isCountryValid() and isStateValid() and etCity.isValid() and etZipCode.isValid() and etEmail.isValid() and etPhone.isValid()) {
                // These password checks run only when a password field has text, and they style
                // the fields. Their Boolean results do not gate the call below, which passes all
                // three password strings to the presenter.
                if (etOriginalPassword.text!!.isNotEmpty() || etNewPassword.text!!.isNotEmpty() || etConfirmPassword.text!!.isNotEmpty()) {
                    etOriginalPassword.isValid()
                    etOriginalPassword.isDataDifferent(App.appComponent.localStorage().userPassword())
                    etNewPassword.isNewPasswordValid()
                    etConfirmPassword.isConfirmPasswordValid()
                    // When both new fields are filled but differ, both are marked in error.
                    if (etNewPassword.text!!.isNotEmpty() && etConfirmPassword.text!!.isNotEmpty() && etNewPassword.text.toString() !=
                        etConfirmPassword.text.toString()) {
                        etNewPassword.setErrorStyle()
                        etConfirmPassword.setErrorStyle()
                    }
                }
                presenter.proceedNewData(getCurrentUIData(),
                    etOriginalPassword.text.toString(),
                    etNewPassword.text.toString(),
                    etConfirmPassword.text.toString())
            }
        }
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        // For an existing user email, a specific dialog is shown and the email field is marked;
        // every other code goes to the base activity's handling.
        if (errorCode == NetworkCode.CODE_USER_EXISTS) {
            showDialog(DialogType.GENERAL, getString(R.string.error_user_email_exists),
                R.string.error)
            etEmail.setErrorStyle()
        } else {
            super.onRequestError(errorCode, message)
        }
    }

    /**
     * Layout inflated by the base activity for this screen.
     */
    override fun provideLayout(): Int = R.layout.activity_account
}
