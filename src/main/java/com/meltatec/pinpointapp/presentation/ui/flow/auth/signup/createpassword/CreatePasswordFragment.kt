/*
 * Runs the signup step where the user picks a password and types it twice. Text changes in either
 * field go through ViewUpdater for validation. Its onUpdateView callback enables the Next button
 * only when the reported flag is true and both fields match. Next takes the names and email from
 * the fragment arguments and calls presenter.userSignup. On success the credentials are stored
 * with auto-login and the boarding screen opens; on error the fragment pops itself off the back
 * stack.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.helper.EditTextWatcher
import com.meltatec.pinpointapp.presentation.ui.helper.OnTextChangeListener
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.ViewUpdater
import com.meltatec.pinpointapp.presentation.ui.helper.manager.FragmentRepository
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreatePasswordPresenter::class)
class CreatePasswordFragment : BaseDaggerFragment<CreatePasswordPresenter, FragmentComponent>(),
    CreatePasswordPresenter.View, ViewUpdater.OnViewUpdateCallback {
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    private var viewUpdater: ViewUpdater? = null

    /**
     * Filled only when Next is pressed; onRequestSuccess reads the email from the arguments again
     * instead of using this field.
     */
    private var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the component already exists if the base class asks
        // for it while it is being created; reading the lateinit field any earlier throws. The
        // cast fails if the host activity is not a BaseDaggerActivity.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        fragmentDelegate?.showToolbar()
        viewUpdater = ViewUpdater(this)
        // Next stays disabled until onUpdateView sees a valid flag and matching fields.
        requireView().findViewById<ImageView>(R.id.ivBtnNext).isEnabled = false
        requireView().findViewById<ImageView>(R.id.ivBtnNext).setOnClickListener {
            moveNextScreen()
        }

        requireView().findViewById<AppCompatEditText>(R.id.etPassword)
            .addTextChangedListener(EditTextWatcher(onPasswordTextChangeListener))
        requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
            .addTextChangedListener(EditTextWatcher(onConfirmPasswordTextChangeListener))
        requireView().findViewById<ImageView>(R.id.imgShowPassword).setOnClickListener {
            updatePasswordVisibility(
                requireView().findViewById<AppCompatEditText>(R.id.etPassword),
                requireView().findViewById<ImageView>(R.id.imgShowPassword)
            )
        }
        requireView().findViewById<ImageView>(R.id.imgShowConfirmPassword).setOnClickListener {
            updatePasswordVisibility(
                requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword),
                requireView().findViewById<ImageView>(R.id.imgShowConfirmPassword)
            )
        }
    }

    /**
     * Stores the argument email and the trimmed password, which is the same trimmed text sent to
     * userSignup, then turns on auto-login and moves on. The non-null assertion throws if the
     * fragment was created without arguments.
     */
    override fun onRequestSuccess() {
        App.appComponent.localStorage()
            .userName(arguments!!.getString(BUNDLE_KEY_EMAIL))
        App.appComponent.localStorage()
            .userPassword(requireView().findViewById<AppCompatEditText>(R.id.etPassword).text.toString().trim())
        App.appComponent.localStorage().setAutoLogin(true)
        fragmentDelegate?.moveTo(FragmentRepository.FRAGMENT_BOARDING_SCREEN)
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        // After the base class handles the error, the screen is removed at once, so the user
        // returns to the previous step.
        super.onRequestError(errorCode, message)
        fragmentManager?.popBackStackImmediate()
    }

    override fun onDestroyView() {
        requireView().findViewById<AppCompatEditText>(R.id.etPassword).removeCallbacks { }
        requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword).removeCallbacks { }
        // With the updater cleared, the listeners' safe calls and updatePasswordVisibility do
        // nothing once the view is gone.
        viewUpdater = null
        super.onDestroyView()
    }

    /**
     * A null flag leaves the button as it is. Example: flag true, password "abc123" and
     * confirmation "abc124" fail the match check, so the button is disabled.
     */
    override fun onUpdateView(isFieldValid: Boolean?) {
        isFieldValid?.let {
            requireView().findViewById<ImageView>(R.id.ivBtnNext).isEnabled =
                it && ValidationUtil.isPasswordsIdentic(
                    requireView().findViewById<AppCompatEditText>(R.id.etPassword),
                    requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
                )
        }
    }

    private fun moveNextScreen() {

        // With null arguments the click does nothing. A missing key sends null for that value to
        // the presenter.
        if (arguments != null) {
            val firstName = arguments?.getString(BUNDLE_KEY_FIRST_NAME)
            val lastName = arguments?.getString(BUNDLE_KEY_LAST_NAME)
            email = arguments?.getString(BUNDLE_KEY_EMAIL)
            presenter.userSignup(
                email, firstName, lastName,
                requireView().findViewById<AppCompatEditText>(R.id.etPassword).text.toString().trim()
            )
        }
    }

    private fun updatePasswordVisibility(password: EditText, imageView: ImageView) {
        // Lets ViewUpdater toggle how the field shows its text and what the icon looks like; does
        // nothing once the updater is cleared.
        viewUpdater?.setPasswordVisibility(password, imageView)
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_create_password
    }

    companion object {
        const val BUNDLE_KEY_FIRST_NAME = "FIRST_NAME"
        const val BUNDLE_KEY_LAST_NAME = "LAST_NAME"
        const val BUNDLE_KEY_EMAIL = "EMAIL"

        /**
         * The bundle is expected to carry the three keys above. With the default null bundle, Next
         * does nothing.
         */
        fun newInstance(bundle: Bundle? = null): CreatePasswordFragment {
            return CreatePasswordFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Checks the password field against isPasswordValid under its own state tag. It then re-marks
     * the confirmation field by the match result, so editing the first field can turn a matching
     * confirmation into a mismatch.
     */
    private val onPasswordTextChangeListener: OnTextChangeListener =
        object : OnTextChangeListener {

            override fun onTextChanged(text: CharSequence?) {
                viewUpdater?.setEditTextFieldValidation(
                    requireView().findViewById<AppCompatEditText>(R.id.etPassword),
                    ValidationUtil.Companion::isPasswordValid,
                    ViewUpdater.BTN_STATE_PASSWORD_VALID
                )

                viewUpdater?.updateEditTextFieldState(
                    ValidationUtil.isPasswordsIdentic(
                        requireView().findViewById<AppCompatEditText>(R.id.etPassword),
                        requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
                    ), requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
                )
            }
        }

    private val onConfirmPasswordTextChangeListener: OnTextChangeListener =
        object : OnTextChangeListener {
            // Mirrors the password listener for the confirmation field under a separate state tag,
            // and still updates the confirmation field's match state.
            override fun onTextChanged(text: CharSequence?) {
                viewUpdater?.setEditTextFieldValidation(
                    requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword),
                    ValidationUtil.Companion::isPasswordValid,
                    ViewUpdater.BTN_STATE_CONFIRM_PASSWORD_VALID
                )
                viewUpdater?.updateEditTextFieldState(
                    ValidationUtil.isPasswordsIdentic(
                        requireView().findViewById<AppCompatEditText>(R.id.etPassword),
                        requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
                    ), requireView().findViewById<AppCompatEditText>(R.id.etConfirmPassword)
                )
            }
        }
}
