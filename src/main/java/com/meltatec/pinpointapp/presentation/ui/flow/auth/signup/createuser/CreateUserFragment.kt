/*
 * Collects a first name, last name and email for sign-up and passes them on to the create-password
 * screen. The Next button stays disabled until both names and the email pass ValidationUtil and
 * both checkboxes are ticked. Text watchers on each field call ViewUpdater, which reports back
 * through onUpdateView. The checkboxes call onUpdateView directly. onCreate sets up
 * presenterComponent from the host activity before the base class runs, and initViews wires the
 * listeners.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createuser

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.DaggerNucleusSupportFragment
import com.meltatec.pinpointapp.presentation.ui.helper.EditTextWatcher
import com.meltatec.pinpointapp.presentation.ui.helper.OnTextChangeListener
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.ViewUpdater
import com.meltatec.pinpointapp.presentation.ui.helper.manager.FragmentRepository
import com.meltatec.pinpointapp.presentation.utils.setTextWithClickableLink

import kotlinx.android.synthetic.main.fragment_create_user.view.*

import nucleus5.factory.RequiresPresenter

/**
 * Passed to setTextWithClickableLink as the clickable part of the terms text; the autopay text
 * below follows the same pattern, and both links open the same web dialog.
 */
private const val ACCEPT_TERMS_AND_CONDITIONS_CLICKABLE_TEXT = "Terms & Conditions"

private const val ACCEPT_AUTOPAY_CLICKABLE_TEXT = "Click Here"

@RequiresPresenter(CreateUserPresenter::class)
class CreateUserFragment :
    DaggerNucleusSupportFragment<CreateUserPresenter, FragmentComponent>(), CreateUserPresenter.View,
    ViewUpdater.OnViewUpdateCallback {
    companion object {
        /**
         * A null bundle leaves the fragment's arguments null.
         */
        fun newInstance(bundle: Bundle? = null) = CreateUserFragment().apply { arguments = bundle }
    }

    /**
     * Read through getPresenterComponent; reading it before onCreate or setPresenterComponent
     * assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    /**
     * Nullable so the text listeners become no-ops once onDestroyView clears it; it is created in
     * initViews.
     */
    private var viewUpdater: ViewUpdater? = null

    /**
     * The text argument is ignored; the listener re-reads etFirstName from the view and tags the
     * result with the first-name state flag.
     */
    private val onFirstNameTextChangeListener = object : OnTextChangeListener {
        override fun onTextChanged(text: CharSequence?) {
            viewUpdater?.setEditTextFieldValidation(requireView().etFirstName, ValidationUtil::isNameValid, ViewUpdater.BTN_STATE_FIRST_NAME_VALID)
        }
    }

    private val onLastNameTextChangeListener = object : OnTextChangeListener {
        override fun onTextChanged(text: CharSequence?) {
            viewUpdater?.setEditTextFieldValidation(requireView().etLastName, ValidationUtil::isNameValid, ViewUpdater.BTN_STATE_LAST_NAME_VALID)
        }
    }

    private val onEmailTextChangeListener = object : OnTextChangeListener {
        override fun onTextChanged(text: CharSequence?) {
            // Email uses isEmailValid rather than the name rule.
            viewUpdater?.setEditTextFieldValidation(requireView().etEmail, ValidationUtil::isEmailValid, ViewUpdater.BTN_STATE_EMAIL_NAME_VALID)
        }
    }

    override fun getPresenterComponent(): FragmentComponent = presenterComponent

    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    override fun initViews() {
        fragmentDelegate?.showToolbar()
        viewUpdater = ViewUpdater(this)
        requireView().cb18.setOnCheckedChangeListener { _, _ -> onUpdateView() }
        requireView().cbAutoPay.setOnCheckedChangeListener { _, _ -> onUpdateView() }
        // Starts disabled because the form is empty; only onUpdateView re-enables it.
        requireView().ivBtnNext.isEnabled = false
        requireView().ivBtnNext.setOnClickListener {
            moveNextScreen()
        }
        requireView().etFirstName.addTextChangedListener(EditTextWatcher(onFirstNameTextChangeListener))
        requireView().etLastName.addTextChangedListener(EditTextWatcher(onLastNameTextChangeListener))
        requireView().etEmail.addTextChangedListener(EditTextWatcher(onEmailTextChangeListener))
        // Tapping the whole view and tapping the link both open the terms dialog.
        requireView().tvTermsAndConditions.setOnClickListener {
            loadWebView()
        }

        requireView().tvTermsAndConditions.setTextWithClickableLink(getString(R.string.agree_to_the_terms),
            ACCEPT_TERMS_AND_CONDITIONS_CLICKABLE_TEXT, onLinkClicked = {
                loadWebView()
            })

        requireView().tvAutoPay.setTextWithClickableLink(getString(R.string.sign_up_accept_autopay),
            ACCEPT_AUTOPAY_CLICKABLE_TEXT, onLinkClicked = {
                loadWebView()
            })
    }

    private fun loadWebView() {
        val webView = WebView(context!!)
        // JavaScript is enabled for the page shown in the dialog.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("https://www.app.example/terms-and-conditions")
        // Shown full screen; back closes it.
        Dialog(context!!, android.R.style.Theme_Material_Light_NoActionBar).apply { setContentView(webView) }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast assumes the host is a BaseDaggerActivity with an ActivityComponent, otherwise
        // it throws ClassCastException; plus() derives the fragment component, assigned before
        // super.onCreate runs.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        requireView().etFirstName.removeCallbacks { }
        requireView().etLastName.removeCallbacks { }
        requireView().etEmail.removeCallbacks { }
        // After this, late text callbacks skip validation because viewUpdater is null.
        viewUpdater = null
        super.onDestroyView()
    }

    /**
     * isFieldValid is ignored; the whole form is rechecked, so a single valid field can never
     * enable the button alone.
     */
    override fun onUpdateView(isFieldValid: Boolean?) {
        requireView().ivBtnNext.isEnabled = checkFields()
    }

    /**
     * The && chain short-circuits: with valid names but an invalid email it returns false without
     * looking at the checkboxes.
     */
    private fun checkFields(): Boolean {
        val isNameValid =
            ValidationUtil.isNameValid(requireView().etFirstName)
                    && ValidationUtil.isNameValid(requireView().etLastName)
                    && ValidationUtil.isEmailValid(requireView().etEmail)

        // Both the age checkbox and the autopay checkbox must be ticked in addition to valid
        // fields.
        return isNameValid && requireView().cb18.isChecked && requireView().cbAutoPay.isChecked
    }

    private fun moveNextScreen() {
        val bundle = Bundle().apply {
            putString("EMAIL", requireView().etEmail.text.toString().trim())
            putString("FIRST_NAME", requireView().etFirstName.text.toString().trim())
            putString("LAST_NAME", requireView().etLastName.text.toString().trim())
        }
        // If fragmentDelegate is null, no navigation happens.
        fragmentDelegate?.moveTo(FragmentRepository.FRAGMENT_CREATE_PASSWORD, bundle)
    }

    override fun provideLayout(): Int = R.layout.fragment_create_user
}
