/*
 * Login screen: checks the typed username and password, hands valid ones to LoginPresenter, and on
 * the presenter's billing result opens either the home or the boarding activity. onCreate builds
 * this fragment's Dagger component from the host activity's component before the base class
 * starts. initViews wires the buttons to the fragment delegate's navigation and fills in the last
 * stored user name.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.login

import android.os.Bundle

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.manager.FragmentRepository
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import kotlinx.android.synthetic.main.fragment_login.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(LoginPresenter::class)
class LoginFragment : BaseDaggerFragment<LoginPresenter, FragmentComponent>(), LoginPresenter.View {
    /**
     * A request is made only when both checks pass; otherwise the invalid-user-data message is
     * shown in a small general dialog with the error title.
     */
    private fun handleUserDataAndLogin() {
        if (ValidationUtil.isUsernameValid(etUsername)
                && ValidationUtil.isPasswordValidForLogin(etPassword.text.toString()))
            presenter.loginUser(etUsername.text.toString(),etPassword.text.toString())
        else
            showDialog(DialogType.GENERAL_SMALL,
                    NetworkManager.getMessage(NetworkCode.CODE_INVALID_USER_DATA),
                    R.string.error)
    }

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    override fun onCreate(bundle: Bundle?) {
        // The component must exist before the base class injects the presenter
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(bundle)
    }

    override fun initViews() {
        // Every delegate call is skipped silently while fragmentDelegate is null.
        fragmentDelegate?.hideToolbar()

        tvForgotPassword.setOnClickListener {
            // The forgot-password screen gets whatever is typed in the username field, even an
            // empty string, under the key "USER_EMAIL_STRING".
            val bundle = Bundle().also {
                it.putString("USER_EMAIL_STRING", etUsername.text.toString())
            }
            fragmentDelegate?.moveTo(FragmentRepository.FRAGMENT_FORGOT_PASSWORD, bundle)
        }

        btnLogin.setOnClickListener { handleUserDataAndLogin() }
        btnSignup.setOnClickListener {
            fragmentDelegate?.moveTo(FragmentRepository.FRAGMENT_CREATE_USER)
        }

        // A null or blank stored name leaves the field as the layout set it.
        if (!App.appComponent.localStorage().userName().isNullOrBlank()) {
            etUsername.setText(App.appComponent.localStorage().userName())
        }
    }

    override fun provideLayout(): Int = R.layout.fragment_login

    /**
     * Called by the presenter after the billing check: true opens HomeActivity and false opens
     * BoardingActivity. The host activity is finished in both cases. context!! throws if the
     * fragment is detached by then.
     */
    override fun onBillingPresent(status: Boolean) {
        if (status) HomeActivity.start(context!!) else BoardingActivity.start(context!!)
        activity?.finish()
    }

    companion object {
        /**
         * With the default argument, arguments is set to null.
         */
        fun newInstance(bundle: Bundle? = null) = LoginFragment().also {
            it.arguments = bundle
        }
    }
}
