/*
 * Lets the user request a password reset for an email address. The field is filled in from the
 * fragment arguments or from the stored user name. Every edit is checked by onTextChanged, which
 * enables the next button only for a valid address, and a tap on the button passes the text to the
 * presenter. On success the presenter calls onRequestSuccess, which shows a message and leaves the
 * screen. The Dagger component comes from the hosting activity's component and must be set in
 * onCreate before anything reads it.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword

import android.os.Bundle
import android.widget.ImageView
import com.google.android.material.textfield.TextInputEditText
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.helper.EditTextWatcher
import com.meltatec.pinpointapp.presentation.ui.helper.OnTextChangeListener
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ForgotPasswordPresenter::class)
class ForgotPasswordFragment : BaseDaggerFragment<ForgotPasswordPresenter, FragmentComponent>(),
        ForgotPasswordPresenter.View, OnTextChangeListener {


    /**
     * Because this field is lateinit, reading it before setPresenterComponent runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent

    override fun getPresenterComponent(): FragmentComponent {
        return presenterComponent
    }


    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }


    override fun initViews() {
        fragmentDelegate?.showToolbar()
        requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).addTextChangedListener(
                EditTextWatcher(this)
        )
        // The button stays disabled until onTextChanged sees a valid address.
        requireView().findViewById<ImageView>(R.id.ivBtnNext).isEnabled = false
        requireView().findViewById<ImageView>(R.id.ivBtnNext).setOnClickListener { presenter.resetPassword(requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).text.toString()) }
        // An email passed under USER_EMAIL_STRING takes priority over the stored user name. A null
        // or empty stored name leaves the field blank.
        if (arguments != null) {
            requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).setText(arguments!!.getString(USER_EMAIL_STRING))
        } else {
            if (App.appComponent.localStorage().userName().isNullOrEmpty().not()) {
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).setText(App.appComponent.localStorage().userName())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is set before super.onCreate, so it already exists if the base class reads
        // getPresenterComponent during its own onCreate. The cast assumes the host is a
        // BaseDaggerActivity with an ActivityComponent.
        setPresenterComponent(
                (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        )
        super.onCreate(savedInstanceState)
    }

    override fun onRequestSuccess() {
        showDialog(DialogType.GENERAL, NetworkManager.getMessage(NetworkCode.CODE_SUCCESSFUL), R.string.information)
        // Pops this fragment at once, so the user returns to the previous screen.
        fragmentManager?.popBackStackImmediate()
    }


    override fun onTextChanged(s: CharSequence?) {
        // An invalid address clears the trailing checkbox icon and disables the button. A valid
        // address shows the icon at the end of the field and enables the button.
        if (ValidationUtil.isEmailValid(requireView().findViewById<TextInputEditText>(R.id.etEmailAddress)).not()) {
            requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            requireView().findViewById<ImageView>(R.id.ivBtnNext).isEnabled = false
        } else {
            requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkbox, 0)
            requireView().findViewById<ImageView>(R.id.ivBtnNext).isEnabled = true
        }
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_forgot_password
    }

    companion object {
        const val USER_EMAIL_STRING = "USER_EMAIL_STRING"
        fun newInstance(bundle: Bundle? = null) = ForgotPasswordFragment().apply { arguments = bundle }
    }
}
