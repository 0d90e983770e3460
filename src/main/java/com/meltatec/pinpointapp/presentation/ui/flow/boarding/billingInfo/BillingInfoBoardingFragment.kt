/*
 * Collects billing details (name, address, city, country, state, phone and zip) on one page of a
 * boarding pager, checks them and passes them to the host activity. The host is captured in
 * onAttach, and onCreate builds the presenter component and asks the presenter to load data. The
 * presenter answers through onCountriesReady, onStatesReady and onUserInfoLoaded. Picking a
 * country asks for that country's states. The state list then either fills a spinner or, when it
 * is empty, turns etState into a free-text field. The fields cId, sId and focusedViewId carry the
 * chosen country id, the chosen state id and the focus to restore between these callbacks and the
 * Next button.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.common.PHONE_NUMBER_MAX_LENGTH
import com.meltatec.pinpointapp.common.PHONE_NUMBER_MIN_LENGTH
import com.meltatec.pinpointapp.common.PHONE_NUMBER_USA_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_MAX_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_MIN_LENGTH
import com.meltatec.pinpointapp.common.ZIP_CODE_USA_LENGTH
import com.meltatec.pinpointapp.data.network.response.CountryListResponse
import com.meltatec.pinpointapp.data.network.response.StateListResponse
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.adapter.SignUpDefaultAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.setMaxLength
import com.meltatec.pinpointapp.presentation.ui.model.BillingInfo
import com.meltatec.pinpointapp.presentation.utils.setErrorTransparentState
import com.meltatec.pinpointapp.presentation.utils.setNormalTransparentState
import kotlinx.android.synthetic.main.fragment_billing_info_boarding.*
import nucleus5.factory.RequiresPresenter

/**
 * Nucleus creates the presenter from this annotation, and the fragment acts as the presenter's
 * View for its callbacks.
 */
@RequiresPresenter(BillingInfoBoardingPresenter::class)
class BillingInfoBoardingFragment : BaseDaggerFragment<BillingInfoBoardingPresenter,
    FragmentComponent>(), BillingInfoBoardingPresenter.View {

    companion object {
        /**
         * The bundle is optional, and a null bundle leaves arguments null.
         */
        fun newInstance(bundle: Bundle? = null): BillingInfoBoardingFragment =
            BillingInfoBoardingFragment().apply { arguments = bundle }
    }

    /**
     * Must be assigned before super.onCreate runs, because reading a lateinit before assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    /**
     * Every call on the host uses ?., so a click is skipped while no host is attached.
     */
    private var boardingListener: BoardingInteractor? = null

    private lateinit var countryAdapter: SignUpDefaultAdapter
    private lateinit var stateAdapter: SignUpDefaultAdapter
    /**
     * View id of the child of root that had focus when the page was hidden; 0 means nothing was
     * saved.
     */
    private var focusedViewId = 0
    /**
     * Server id of the chosen country; it stays null until a row is picked while the presenter's
     * country list is loaded.
     */
    private var cId: Int? = null
    /**
     * Id of the state chosen from the list; null means the typed text in etState is used instead.
     */
    private var sId: Int? = null

    override fun onAttach(context: Context) {
        try {
            // The host must implement BoardingInteractor, and a failed cast is rethrown with a
            // message naming the context.
            boardingListener = context as BoardingInteractor
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString()
                    + " must implement BoardingInteractor")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // plus() derives this fragment's component from the activity's component, so the activity
        // must be a BaseDaggerActivity.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>)
            .getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because the presenter is only there after the base class has
        // set it up.
        presenter.loadData()
    }

    override fun provideLayout(): Int = R.layout.fragment_billing_info_boarding

    override fun initViews() {
        tvWelcomeTitle.text = getString(R.string.billing_info)
        initSpinners()
        // Names saved in local storage prefill the fields, and a null value leaves the field as it
        // is.
        if (App.appComponent.localStorage().userFirstName() != null)
            etFirstName.setText(App.appComponent.localStorage().userFirstName())
        if (App.appComponent.localStorage().userLastName() != null)
            etLastName.setText(App.appComponent.localStorage().userLastName())

        // The host only receives data when checkFields passes. With no list state (sId null) the
        // typed etState text is sent, otherwise the selected spinner row's label.
        ivBtnNext.setOnClickListener {
            if (checkFields()) {
                boardingListener?.onBillingInfoReady(
                    etFirstName.text.toString(),
                    etLastName.text.toString(),
                    etAddress.text.toString(),
                    etCity.text.toString(),
                    cId!!,
                    sId,
                    if (sId == null) etState.text.toString()
                    else stateSpinner.selectedItem.toString(),
                    etPhone.text.toString(),
                    etBillingZip.text.toString())
            }
        }
        imgBtnBack.setOnClickListener{
            boardingListener?.onBackClicked()
        }
        // Only direct children of root are scanned, so an EditText nested in another layout gets
        // no watcher.
        for (i in 0..root.childCount) {
            val view = root.getChildAt(i)
            if (view is EditText) {
                enableNormalStateWhenTyping(view)
            }
        }
    }

    private fun initSpinners() {
        // Both adapters start empty and are filled later by onCountriesReady and onStatesReady.
        countryAdapter = SignUpDefaultAdapter(context!!, R.layout.view_dropdown_item, mutableListOf(), R.color.colorTextBoarding)
        countryAdapter.shouldBeInvisible = true
        stateAdapter = SignUpDefaultAdapter(context!!, R.layout.view_dropdown_item, mutableListOf(), R.color.colorTextBoarding)
        stateAdapter.shouldBeInvisible = true
        countrySpinner.adapter = countryAdapter
        stateSpinner.adapter = stateAdapter
        countrySpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: android.widget.AdapterView<*>) {
            }

            override fun onItemSelected(
                parent: android.widget.AdapterView<*>,
                item: View?,
                position: Int,
                id: Long
            ) {
                // Changing country clears the typed state, its id and the state list before the new
                // list loads, so the new list's row is reported as chosen.
                etState.setText("")
                sId = null
                stateAdapter.clear()
                countryAdapter.clearError()
                // The row view is cast to AppCompatTextView so the selected text can be
                // recoloured.
                if (item != null) {
                    val textView = item as AppCompatTextView
                    textView.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.colorTextBoarding
                        )
                    )
                }
                // Relies on the position of a row in presenter.countryList matching its position
                // in the adapter; loading the states of the new country then calls back
                // onStatesReady.
                if (countryAdapter.count > 0 && presenter.countryList != null) {
                    cId = presenter.countryList!![position].countryId
                    presenter.loadStates(cId)
                }
                frameCountry.text = presenter.getCountryShortName(countryAdapter.items[position])
                // When the list has no US row, findUSPosition gives -1, no position matches and
                // the wider non-US limits apply.
                if (position == findUSPosition(countryAdapter)) {
                    etBillingZip.setMaxLength(ZIP_CODE_USA_LENGTH)
                    etPhone.setMaxLength(PHONE_NUMBER_USA_LENGTH)
                } else {
                    etBillingZip.setMaxLength(ZIP_CODE_MAX_LENGTH)
                    etPhone.setMaxLength(PHONE_NUMBER_MAX_LENGTH)
                }
            }
        }
        stateSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: android.widget.AdapterView<*>) {
            }

            override fun onItemSelected(
                parent: android.widget.AdapterView<*>,
                item: View?,
                position: Int,
                id: Long
            ) {
                // Clears any error mark left on the state spinner by checkFields.
                stateAdapter.clearError()
                if (item != null) {
                    val textView = item as AppCompatTextView
                    textView.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.colorTextBoarding
                        )
                    )
                    // sId is only set when the spinner passes a row view and the presenter's state
                    // list is loaded.
                    if (stateAdapter.count > 0 && presenter.stateList != null) {
                        sId = presenter.stateList!![position].stateId
                    }
                }
                // etState mirrors the short name of the chosen state, so it shows the choice while
                // it is disabled.
                etState.setText(presenter.getStateShortName(stateAdapter.items[position]))
            }
        }
    }

    /**
     * Focus is saved when the page is hidden and restored when it is shown again. Without a saved
     * id, focus goes to the end of the address text.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The pager can show the page before its view exists.
            if (root == null) return
            if (focusedViewId != 0) {
                root.getViewById(focusedViewId).requestFocus()
            } else {
                etAddress.requestFocus()
                etAddress.setSelection(etAddress.text.length)
            }
        } else {
            if (root != null) {
                root.focusedChild?.let { focusedViewId = it.id }
            }
        }
    }

    /**
     * Runs every check without stopping early, so all bad fields are marked at once, and returns
     * true only when none failed.
     */
    private fun checkFields(): Boolean {
        var hasError = false

        if (etPhone.text.toString().isBlank()) {
            etPhone.setErrorTransparentState()
            hasError = true
        }
        if (!isPhoneValid()) {
            etPhone.setErrorTransparentState()
            hasError = true
        }
        // Treats the entry as a US zip only when the selected country row is the US row.
        if (!ValidationUtil.isZipCodeValid(etBillingZip.text.toString(),
                countrySpinner.selectedItemPosition == findUSPosition(countryAdapter))) {
            etBillingZip.setErrorTransparentState()
            hasError = true
        }
        if (cId == null) {
            countryAdapter.showError()
            hasError = true
        }
        // The state checks only apply in free-text mode, when no list state is chosen.
        if (sId == null && etState.text.toString().isBlank()) {
            stateSpinner.showError()
            hasError = true
        }
        // Typed state text must be 1 to 45 characters long; for example, 46 characters or an empty
        // field marks etState.
        if (sId == null && !(etState.text.toString().length <= 45 && etState.text.toString().isNotEmpty())) {
            etState.setErrorTransparentState()
            hasError = true
        }
        if (!ValidationUtil.isCityValid(etCity.text.toString())) {
            etCity.setErrorTransparentState()
            hasError = true
        }
        if (!ValidationUtil.isAddressValid(etAddress.text.toString())) {
            etAddress.setErrorTransparentState()
            hasError = true
        }
        if (!ValidationUtil.isNameValid(etLastName)) {
            etLastName.setErrorTransparentState()
            hasError = true
        }
        if (!ValidationUtil.isNameValid(etFirstName)) {
            etFirstName.setErrorTransparentState()
            hasError = true
        }
        return !hasError
    }

    private fun isZipCodeValid(): Boolean {
        val isUS = countrySpinner.selectedItemPosition == findUSPosition(countryAdapter)
        val min = if (isUS) ZIP_CODE_USA_LENGTH else ZIP_CODE_MIN_LENGTH
        val max = if (isUS) ZIP_CODE_USA_LENGTH else ZIP_CODE_MAX_LENGTH

        return if (etBillingZip.text.length !in min..max) false
        else etBillingZip.text.toString().isNotEmpty()
    }

    /**
     * For the US, min and max are the same, so only that exact length passes; for other countries
     * any length from PHONE_NUMBER_MIN_LENGTH to PHONE_NUMBER_MAX_LENGTH passes.
     */
    private fun isPhoneValid(): Boolean {
        val isUS = countrySpinner.selectedItemPosition == findUSPosition(countryAdapter)
        val min = if (isUS) PHONE_NUMBER_USA_LENGTH else PHONE_NUMBER_MIN_LENGTH
        val max = if (isUS) PHONE_NUMBER_USA_LENGTH else PHONE_NUMBER_MAX_LENGTH

        return if (etPhone.text.length !in min..max) false
        else etPhone.text.toString().isNotEmpty()
    }

    /**
     * Rows are country names in response order. Preselecting the US row fires the country
     * listener, which sets cId and loads that country's states.
     */
    override fun onCountriesReady(countries: CountryListResponse) {
        countryAdapter.clear()
        countryAdapter.addAll(countries.countryList.map { it.countryName!! })
        countrySpinner.enableClickOnDataChanged()
        val position = findUSPosition(countryAdapter)
        if (position != -1)
            countrySpinner.setSelection(position)
    }

    /**
     * Matches case-insensitively by substring, returns the first matching index and returns -1
     * when no row matches.
     */
    private fun findUSPosition(adapter: SignUpDefaultAdapter): Int {
        for (i in adapter.items.indices)
            if (adapter.items[i].toLowerCase().contains("united states of america"))
                return i
        return -1
    }

    /**
     * An empty state list switches etState into an editable free-text field and hides the spinner.
     * Saved text or a saved state is only restored when the saved data's country equals cId.
     */
    override fun onStatesReady(states: StateListResponse) {
        stateAdapter.clear()
        stateAdapter.addAll(states.stateList.map { it.stateName!! })
        stateSpinner.enableClickOnDataChanged()

        if (states.stateList.size == 0) {
            sId = null
            stateSpinner.visibility = View.INVISIBLE
            etState.setCompoundDrawables(null, null, null, null)
            etState.isFocusable = true
            etState.isClickable = true
            etState.isEnabled = true
            etState.isFocusableInTouchMode = true
            val data = presenter.billingInfo
            if (data != null && data.idCountry == cId) {
                etState.setText(data.otherState)
            }
        } else {
            // With a list, etState is disabled and shows a dropdown arrow, so it only displays the
            // spinner's choice.
            stateSpinner.visibility = View.VISIBLE
            context?.let {
                etState.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(it, R.drawable.ic_dropdown_arrow_white), null)
            }
            etState.isFocusable = false
            etState.isClickable = false
            etState.isEnabled = false
            etState.isFocusableInTouchMode = false
            val data = presenter.billingInfo
            if (data != null && data.idCountry == cId) {
                stateSpinner.setSelection(presenter.getStatePosition(data.idState))
            }
        }
    }

    /**
     * Selecting the saved country fires the country listener, which clears etState and sId.
     * onStatesReady then reapplies the saved otherState or idState for that country.
     */
    override fun onUserInfoLoaded(billingInfo: BillingInfo) {
        etAddress.setText(billingInfo.address)
        etCity.setText(billingInfo.city)
        etBillingZip.setText(billingInfo.zipCode)
        etPhone.setText(billingInfo.phoneNumber)
        etState.setText(billingInfo.otherState)
        val countryId = billingInfo.idCountry
        // A country id of zero or below is treated as no saved country.
        if (countryId != null && countryId > 0) {
            countrySpinner.setSelection(presenter.getCountryPosition(countryId))
            frameCountry.text = presenter.getCountryNameById(countryId)
        }
        val stateId = billingInfo.idState
        if (stateId != null) {
            stateSpinner.setSelection(presenter.getStatePosition(stateId))
        }
        val otherState = billingInfo.otherState
        // A saved free-text state forces free-text mode even before the state list arrives.
        if (otherState != null) {
            stateSpinner.visibility = View.INVISIBLE
            etState.setCompoundDrawables(null, null, null, null)
            etState.isFocusable = true
            etState.isClickable = true
            etState.isEnabled = true
            etState.isFocusableInTouchMode = true
            etState.setText(otherState)
        }
    }

    // Resets the error look of the field as soon as the user edits it
    private fun enableNormalStateWhenTyping(editText: EditText) {
        // afterTextChanged also fires on setText, so prefilled values reset the field's error look
        // too.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                editText.setNormalTransparentState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
