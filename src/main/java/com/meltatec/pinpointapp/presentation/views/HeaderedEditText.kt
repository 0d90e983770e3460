/*
 * Wraps an inflated title and edit field in a frame and checks the field's text against one rule
 * chosen from XML. init reads styled attributes for input type, hint, title, error styling,
 * maximum length and the rule. It then calls addRuleByType, which installs a focus listener that
 * checks on focus loss and restores the default style on focus gain. isValid runs the rule on
 * demand, and both paths report a failure to the optional ErrorListener as the string resource
 * naming the field. Most check helpers set the error or default style as a side effect, so calling
 * a check also changes how the field looks.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.setMaxLength

/**
 * Length limit for the serial-number check, and the default passed to getInt when reading
 * hetMaxLength.
 */
private const val MAX_POSSIBLE_LENGTH = 40

class HeaderedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * init turns the hetRule integer into a constant through fromInt, so these numbers are the
     * values the attribute has to hold.
     */
    private enum class RuleType(val value: Int) {
        UNKNOWN(0),
        FIRST_NAME(1),
        LAST_NAME(2),
        CITY(3),
        STATE(4),
        BILLING_ZIP_CODE(5),
        ADDRESS(6),
        SECOND_ADDRESS(7),
        EMAIL(8),
        PHONE(9),
        SERIAL_NUMBER(10),
        ORIGINAL_PASSWORD(11),
        ZIP_CODE(12),
        NEW_PASSWORD(13),
        CONFIRM_PASSWORD(14),
        CVC(15);

        companion object {
            /**
             * first throws NoSuchElementException when no constant has the number, for example 16,
             * so that case fails inside init.
             */
            fun fromInt(value: Int): RuleType = values().first { it.value == value }
        }
    }

    /**
     * Receives the string resource of the field that failed. It is called from isValid, the two
     * password checks and the focus listeners.
     */
    interface ErrorListener {
        fun onValidationError(@StringRes message: Int)
    }

    private var listener: ErrorListener? = null

    /**
     * Stays UNKNOWN unless hetRule is set. isValid accepts UNKNOWN, and addRuleByType installs no
     * listener for it.
     */
    private var ruleType: RuleType = RuleType.UNKNOWN

    /**
     * Drawable and color resource ids used by setErrorStyle. hetErrorBackground and
     * hetErrorTextColor replace these defaults.
     */
    @DrawableRes
    private var errorBackground: Int = R.drawable.bg_rectangle_grey_error
    @ColorRes
    private var errorTextColor: Int = R.color.colorRedDeviceStateInactive
    /**
     * Passed to ValidationUtil's phone and zip code checks, both in isValid and in the focus
     * listeners.
     */
    private var usaValidationRulesEnabled: Boolean = true
    /**
     * When false, setErrorStyle changes only the field background and leaves the title color
     * alone.
     */
    private var shouldTitleShowError: Boolean = true

    init {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // The layout is attached to this frame, so the etData and tvTitle lookups below and in
        // every other method resolve inside it.
        val view = inflate(context, R.layout.view_headered_edit_text, this)

        // Attributes are read only when an AttributeSet is given. Without one, the rule stays
        // UNKNOWN and the title keeps the layout's text.
        attrs?.run {
            var typedArray: TypedArray? = null
            try {
                typedArray =
                    context.theme.obtainStyledAttributes(this, R.styleable.HeaderedEditText, 0, 0)

                // Inputs
                val input = typedArray.getInt(R.styleable.HeaderedEditText_android_inputType, 0)
                // A value of 0 (TYPE_NULL) is also what getInt returns when the attribute is
                // absent, and in either case the layout's input type is kept.
                if (input != TypedValue.TYPE_NULL) {
                    view.findViewById<AppCompatEditText>(R.id.etData).inputType = input
                }
                // Hint
                typedArray.getString(R.styleable.HeaderedEditText_android_hint)?.let {
                    view.findViewById<AppCompatEditText>(R.id.etData).hint = it
                }
                // Validation Rule
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetRule)) {
                    val ruleNumber =
                        typedArray.getInt(R.styleable.HeaderedEditText_hetRule, 0)
                    ruleType = RuleType.fromInt(ruleNumber)
                }
                // Title data
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetHeader)) {
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text = context.getString(
                        typedArray.getResourceId(R.styleable.HeaderedEditText_hetHeader, 0)
                    )
                } else {
                    view.findViewById<AppCompatTextView>(R.id.tvTitle).text =
                        context.getString(R.string.first_name)
                }
                // Error background
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetErrorBackground)) {
                    errorBackground =
                        typedArray.getResourceId(R.styleable.HeaderedEditText_hetErrorBackground, 0)
                }
                // Error text color
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetErrorTextColor)) {
                    errorTextColor =
                        typedArray.getResourceId(R.styleable.HeaderedEditText_hetErrorTextColor, 0)
                }
                // Maximum number of characters
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetMaxLength)) {
                    val maxLength =
                        typedArray.getInt(R.styleable.HeaderedEditText_hetMaxLength, MAX_POSSIBLE_LENGTH)
                    view.findViewById<AppCompatEditText>(R.id.etData).setMaxLength(maxLength)
                }
                // Title show error
                if (typedArray.hasValue(R.styleable.HeaderedEditText_hetErrorTitle)) {
                    shouldTitleShowError =
                        typedArray.getBoolean(
                            R.styleable.HeaderedEditText_hetErrorTitle,
                            true
                        )
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray?.recycle()
            }
        }

        // Runs after the rule has been read so that the listener matching ruleType is installed.
        addRuleByType()
    }

    /**
     * Reinstalls the focus listener after the flag changes. The phone and zip code listeners read
     * the flag at the moment focus changes.
     */
    fun enableUsaValidationRules(enable: Boolean) {
        usaValidationRulesEnabled = enable
        addRuleByType()
    }

    fun setMaxLength(maxLength: Int) {
        findViewById<AppCompatEditText>(R.id.etData).setMaxLength(maxLength)
    }

    fun setErrorListener(listener: ErrorListener) {
        this.listener = listener
    }

    fun removeErrorListener() {
        this.listener = null
    }

    /**
     * Reads the live Editable of the inner field, which may be null.
     */
    val text: Editable? get() = findViewById<AppCompatEditText>(R.id.etData).text

    fun setText(text: String?) {
        findViewById<AppCompatEditText>(R.id.etData).setText(text)
    }

    /**
     * Focus belongs to the inner field, so it is cleared as well, and this can fire that field's
     * focus-loss check.
     */
    override fun clearFocus() {
        super.clearFocus()
        findViewById<AppCompatEditText>(R.id.etData).clearFocus()
    }

    /**
     * Returns false at the first failed rule, after the field has been restyled and the listener
     * told. UNKNOWN and text that passes return true. Unlike the focus listeners, this covers
     * every rule, including passwords, the serial number and CVC.
     */
    fun isValid(): Boolean {
        when (ruleType) {
            RuleType.UNKNOWN -> {
            }
            RuleType.FIRST_NAME ->
                if (!ValidationUtil.isNameValid(findViewById<AppCompatEditText>(R.id.etData))) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.first_name)
                    return false
                }
            RuleType.LAST_NAME ->
                if (!ValidationUtil.isNameValid(findViewById<AppCompatEditText>(R.id.etData))) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.last_name)
                    return false
                }
            RuleType.CITY ->
                if (!ValidationUtil.isCityValid(findViewById<AppCompatEditText>(R.id.etData).text.toString())) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.city)
                    return false
                }
            RuleType.ADDRESS ->
                if (!ValidationUtil.isAddressValid(findViewById<AppCompatEditText>(R.id.etData).text.toString())) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.address_1)
                    return false
                }
            // Fails for lengths above 10 or from 1 to 4. Empty text passes both helpers. "1234":
            // isMore10 sets the default style and returns false, then isLessThan finds 4 < 5, sets
            // the error style and returns true.
            RuleType.BILLING_ZIP_CODE ->
                if (isMore10() || isLessThan(5)) {
                    listener?.onValidationError(R.string.billing_zipcode)
                    return false
                }
            // An empty second address is accepted; only non-empty text goes through the address
            // check.
            RuleType.SECOND_ADDRESS ->
                if (findViewById<AppCompatEditText>(R.id.etData).text.toString()
                        .isNotEmpty()
                ) {
                    if (!ValidationUtil.isAddressValid(findViewById<AppCompatEditText>(R.id.etData).text.toString())) {
                        setErrorStyle()
                        listener?.onValidationError(R.string.address_2)
                        return false
                    }
                }
            // isEmailInvalid already sets the style, so no setErrorStyle call is needed here. The
            // same holds for the serial number and password branches.
            RuleType.EMAIL ->
                if (isEmailInvalid()) {
                    listener?.onValidationError(R.string.email)
                    return false
                }
            RuleType.PHONE ->
                if (!ValidationUtil.isPhoneValid(
                        findViewById<AppCompatEditText>(R.id.etData).text.toString(),
                        usaValidationRulesEnabled
                    )
                ) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.phone_number)
                    return false
                }
            // Fails when the text is empty or longer than MAX_POSSIBLE_LENGTH; 40 characters pass
            // and 41 fail.
            RuleType.SERIAL_NUMBER ->
                if (isNotEmptyOrMoreMax()) {
                    listener?.onValidationError(R.string.device_serial_number)
                    return false
                }
            RuleType.ORIGINAL_PASSWORD ->
                if (isEmpty()) {
                    listener?.onValidationError(R.string.original_password)
                    return false
                }
            RuleType.STATE ->
                if (!ValidationUtil.isStateValid(findViewById<AppCompatEditText>(R.id.etData).text.toString())) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.state)
                    return false
                }
            RuleType.ZIP_CODE ->
                if (!ValidationUtil.isZipCodeValid(
                        findViewById<AppCompatEditText>(R.id.etData).text.toString(),
                        usaValidationRulesEnabled
                    )
                ) {
                    setErrorStyle()
                    listener?.onValidationError(R.string.zip_code)
                    return false
                }
            // Both password rules need 8 to 15 characters. Empty text fails, as do 7 or 16
            // characters, while 8 and 15 pass.
            RuleType.NEW_PASSWORD ->
                if (isNotEmptyLess8More15()) {
                    listener?.onValidationError(R.string.new_password)
                    return false
                }
            RuleType.CONFIRM_PASSWORD ->
                if (isNotEmptyLess8More15()) {
                    listener?.onValidationError(R.string.confirm_new_password)
                    return false
                }
            // Only exactly three characters pass, and the field's style is left unchanged for CVC.
            RuleType.CVC ->
                if (findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() ||
                    findViewById<AppCompatEditText>(R.id.etData).text!!.length != 3
                ) {
                    listener?.onValidationError(R.string.wrong_cvc)
                    return false
                }
        }
        return true
    }

    /**
     * Runs the password length check whatever ruleType is, so it also works on a field whose rule
     * is UNKNOWN.
     */
    fun isNewPasswordValid(): Boolean {
        if (isNotEmptyLess8More15()) {
            listener?.onValidationError(R.string.new_password)
            return false
        }
        return true
    }

    fun isConfirmPasswordValid(): Boolean {
        if (isNotEmptyLess8More15()) {
            listener?.onValidationError(R.string.confirm_new_password)
            return false
        }
        return true
    }

    /**
     * Installs at most one focus listener, since setOnFocusChangeListener replaces the previous
     * one. The password, serial number, CVC and UNKNOWN rules fall to else and get none, so those
     * fields are checked only through isValid.
     */
    private fun addRuleByType() {
        when (ruleType) {
            RuleType.ZIP_CODE ->
                addFocusListenerZipCode(R.string.zip_code)
            RuleType.FIRST_NAME ->
                addFocusListenerDefault(
                    R.string.first_name,
                    { name -> ValidationUtil.isNameValid(name) }
                )
            RuleType.LAST_NAME ->
                addFocusListenerDefault(
                    R.string.last_name,
                    { name -> ValidationUtil.isNameValid(name) }
                )
            RuleType.CITY ->
                addFocusListenerDefault(R.string.city, { city -> ValidationUtil.isCityValid(city) })
            RuleType.STATE ->
                addFocusListenerDefault(R.string.state, { state -> ValidationUtil.isStateValid(state) })
            RuleType.ADDRESS ->
                addFocusListenerDefault(R.string.address_1, { address -> ValidationUtil.isAddressValid(address) })
            RuleType.BILLING_ZIP_CODE ->
                addFocusListenerMore10(R.string.zip_code)
            RuleType.SECOND_ADDRESS ->
                addFocusListenerDefault(
                    R.string.address_2,
                    { address -> ValidationUtil.isSecondAddressValid(address) }
                )
            RuleType.EMAIL ->
                addFocusListenerDefault(R.string.email, { email -> ValidationUtil.isEmailValid(email) })
            RuleType.PHONE ->
                addFocusListenerPhoneNumber(R.string.telephone)
            else -> {
            }
        }
    }

    /**
     * On focus gain the cursor moves to the end of the text and the default style returns. On
     * focus loss the text goes to validationFunction, and a false result sets the error style and
     * reports message.
     */
    private fun addFocusListenerDefault(
        @StringRes message: Int,
        validationFunction: ((String) -> Boolean)
    ) {
        findViewById<AppCompatEditText>(R.id.etData).setOnFocusChangeListener { v, hasFocus ->
            when {
                hasFocus -> {
                    findViewById<AppCompatEditText>(R.id.etData)
                        .setSelection(findViewById<AppCompatEditText>(R.id.etData).text.toString().length)
                    setDefaultStyle()
                }
                hasFocus.not() -> {
                    if (!validationFunction.invoke(findViewById<AppCompatEditText>(R.id.etData).text.toString())
                    ) {
                        setErrorStyle()
                        listener?.onValidationError(message)
                    }
                }
            }
        }
    }

    /**
     * The second branch is reached only on focus loss, because focus gain is taken by the first
     * one. The phone check reads usaValidationRulesEnabled at that moment.
     */
    private fun addFocusListenerPhoneNumber(@StringRes message: Int) {
        findViewById<AppCompatEditText>(R.id.etData).setOnFocusChangeListener { v, hasFocus ->
            when {
                hasFocus -> {
                    findViewById<AppCompatEditText>(R.id.etData)
                        .setSelection(findViewById<AppCompatEditText>(R.id.etData).text.toString().length)
                    setDefaultStyle()
                }
                !ValidationUtil.isPhoneValid(
                    findViewById<AppCompatEditText>(R.id.etData).text.toString(),
                    usaValidationRulesEnabled
                ) -> {
                    setErrorStyle()
                    listener?.onValidationError(message)
                }
            }
        }
    }

    /**
     * Works like the phone listener, but with the zip code check and the same USA flag.
     */
    private fun addFocusListenerZipCode(@StringRes message: Int) {
        findViewById<AppCompatEditText>(R.id.etData).setOnFocusChangeListener { v, hasFocus ->
            when {
                hasFocus -> {
                    findViewById<AppCompatEditText>(R.id.etData)
                        .setSelection(findViewById<AppCompatEditText>(R.id.etData).text.toString().length)
                    setDefaultStyle()
                }
                !ValidationUtil.isZipCodeValid(
                    findViewById<AppCompatEditText>(R.id.etData).text.toString(),
                    usaValidationRulesEnabled
                ) -> {
                    setErrorStyle()
                    listener?.onValidationError(message)
                }
            }
        }
    }

    /**
     * On focus loss only text longer than 10 characters is reported. isMore10 already sets the
     * style for both outcomes, and setErrorStyle runs once more on failure. Zip codes that are too
     * short are caught only by isValid.
     */
    private fun addFocusListenerMore10(@StringRes message: Int) {
        findViewById<AppCompatEditText>(R.id.etData).setOnFocusChangeListener { v, hasFocus ->
            when {
                hasFocus -> {
                    findViewById<AppCompatEditText>(R.id.etData)
                        .setSelection(findViewById<AppCompatEditText>(R.id.etData).text.toString().length)
                    setDefaultStyle()
                }
                hasFocus.not() && isMore10() -> {
                    setErrorStyle()
                    listener?.onValidationError(message)
                }
            }
        }
    }

    /**
     * Sets a plain background color, replacing any drawable that setErrorStyle applied, and turns
     * the title grey.
     */
    private fun setDefaultStyle() {
        findViewById<AppCompatEditText>(R.id.etData).setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.colorGreyCE
            )
        )
        findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorGrey57
            )
        )
    }

    /**
     * Always swaps the field background to errorBackground. The title color changes only when
     * shouldTitleShowError is true.
     */
    fun setErrorStyle() {
        findViewById<AppCompatEditText>(R.id.etData).setBackgroundResource(errorBackground)
        if (shouldTitleShowError) {
            findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(
                    context,
                    errorTextColor
                )
            )
        }
    }

    /**
     * Gives the error style when the text differs from oldData and the default style when it
     * matches. A null oldData always counts as different, because the left side is a String.
     */
    fun isDataDifferent(oldData: String?): Boolean {
        return when (findViewById<AppCompatEditText>(R.id.etData).text.toString() != oldData) {
            true -> {
                setErrorStyle()
                true
            }
            false -> {
                setDefaultStyle()
                false
            }
        }
    }

    /**
     * Empty text counts as not too long. With 11 characters it returns true and sets the error
     * style; with 10 it returns false and sets the default style.
     */
    private fun isMore10(): Boolean {
        return when {
            findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() -> {
                setDefaultStyle()
                false
            }
            findViewById<AppCompatEditText>(R.id.etData).text!!.length > 10 -> {
                setErrorStyle()
                true
            }
            else -> {
                setDefaultStyle()
                false
            }
        }
    }

    /**
     * Empty text is not treated as too short here, so an empty billing zip code passes this check.
     */
    private fun isLessThan(min: Int): Boolean {
        return when {
            findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() -> {
                setDefaultStyle()
                false
            }
            findViewById<AppCompatEditText>(R.id.etData).text!!.length < min -> {
                setErrorStyle()
                true
            }
            else -> {
                setDefaultStyle()
                false
            }
        }
    }

    /**
     * Returns true, meaning invalid, for empty text or for a length outside 8 to 15.
     */
    private fun isNotEmptyLess8More15(): Boolean {
        return when {
            findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() -> {
                setErrorStyle()
                true
            }
            findViewById<AppCompatEditText>(R.id.etData).text!!.length < 8 ||
                    findViewById<AppCompatEditText>(R.id.etData).text!!.length > 15 -> {
                setErrorStyle()
                true
            }
            else -> {
                setDefaultStyle()
                false
            }
        }
    }

    /**
     * Returns true, meaning invalid, when the text is empty or longer than MAX_POSSIBLE_LENGTH.
     */
    private fun isNotEmptyOrMoreMax(): Boolean {
        return when {
            findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() -> {
                setErrorStyle()
                true
            }
            findViewById<AppCompatEditText>(R.id.etData).text!!.length <= MAX_POSSIBLE_LENGTH -> {
                setDefaultStyle()
                false
            }
            else -> {
                setErrorStyle()
                true
            }
        }
    }

    /**
     * Returns true for empty text and sets the error style; any other text gets the default style
     * and false.
     */
    private fun isEmpty(): Boolean {
        return when {
            findViewById<AppCompatEditText>(R.id.etData).text.isNullOrEmpty() -> {
                setErrorStyle()
                true
            }
            else -> {
                setDefaultStyle()
                false
            }
        }
    }

    /**
     * Applies the style that matches the result before returning.
     */
    private fun isEmailInvalid(): Boolean {
        return if (!ValidationUtil.isEmailValid(findViewById<AppCompatEditText>(R.id.etData).text.toString())) {
            setErrorStyle()
            true
        } else {
            setDefaultStyle()
            false
        }
    }
}
