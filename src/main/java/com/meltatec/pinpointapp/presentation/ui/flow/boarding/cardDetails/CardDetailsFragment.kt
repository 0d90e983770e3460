/*
 * Collects payment card details during boarding: the card number, a card type picked from a
 * spinner, an MM/YY expiry date and a CVC, either typed in or filled from a camera scan. initViews
 * wires up the inputs, and InputExpDateTextWatcher reformats the expiry field on every keystroke.
 * The next button runs checkFields, and when every check passes the parsed values go to the host
 * activity through BoardingInteractor. A scan asks for camera permission, starts the scanner with
 * BillingActivity.SCAN_CREDIT_CARD, and onActivityResult copies the returned Card into the fields.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.common.cardNumberFormatted
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoFragment
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.CardParser
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.adapter.SignUpDefaultAdapter
import com.meltatec.pinpointapp.presentation.utils.setErrorTransparentState
import com.meltatec.pinpointapp.presentation.utils.setNormalTransparentState
import com.meltatec.pinpointapp.presentation.views.AutorenewView
import com.meltatec.pinpointapp.presentation.views.CardNumberEditText

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_card_details.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CardDetailsPresenter::class)
class CardDetailsFragment : BaseDaggerFragment<CardDetailsPresenter, FragmentComponent>(),
    CardDetailsPresenter.View, AutorenewView.AutorenewCheckedListener, CardNumberEditText.CardInputWatcher {

    /**
     * Built in onCreate from the activity's component; because it is lateinit, calling
     * getPresenterComponent before then throws.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent
    /**
     * Set in onAttach; every call goes through ?. so nothing is sent while it is null.
     */
    private var boardingListener: BoardingInteractor? = null
    private lateinit var cardTypeAdapter: SignUpDefaultAdapter

    companion object {
        /**
         * The bundle defaults to null, so the fragment may have no arguments.
         */
        fun newInstance(bundle: Bundle? = null): CardDetailsFragment {
            val fragment = CardDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Fails at once with a message naming the context if the host does not implement
     * BoardingInteractor, instead of failing later on the first callback.
     */
    override fun onAttach(context: Context) {
        try {
            boardingListener = context as BoardingInteractor
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement BoardingInteractor")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // It is assigned before super.onCreate is called, so the lateinit field already holds a
        // value when the base class starts. The cast throws if the activity is not a
        // BaseDaggerActivity.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_card_details
    }

    override fun initViews() {
        tvWelcomeTitle.text = getString(R.string.credit_card_info)
        imgScan.setOnClickListener { checkCameraPermission() }
        etCardNumber.listener = this
        etExpDate.addTextChangedListener(InputExpDateTextWatcher())

        // Any CVC edit clears the error styling that checkFields may have set.
        etCvc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                etCvc.setNormalTransparentState()
            }

        })
        // checkFields guarantees the expiry text matches dd/dd, so the split gives two numeric
        // parts. For example "07/27" passes month 7 and the two-digit year 27. The spinner label
        // is sent in lower case.
        ivBtnNext.setOnClickListener {
            if (checkFields()) {
                val dateParts = etExpDate.text.toString().split("/")
                boardingListener?.onCardInfoReady(
                    etCardNumber.text.toString(),
                    cardTypeSpinner.selectedItem.toString().toLowerCase(),
                    dateParts[0].toInt(),
                    dateParts[1].toInt(),
                    etCvc.text.toString()
                )
            }
        }

        imgBtnBack.setOnClickListener {
            boardingListener?.onBackClicked()
        }

        // context!! throws if the fragment is not attached when the views are initialised.
        cardTypeAdapter = SignUpDefaultAdapter(context!!, R.layout.view_dropdown_item, BillingInfoFragment.cardTypes, R.color.colorTextBoarding)
        cardTypeSpinner.adapter = cardTypeAdapter

        cardTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            // Copies the selected label into tvCardType, the visible text; clicking that text
            // opens the spinner.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                tvCardType.text = cardTypeAdapter.items[position]
            }

        }

        tvCardType.setOnClickListener {
            cardTypeSpinner.performClick()
        }

    }

    /**
     * CardInputWatcher callback that clears the card number's error style as soon as the user
     * types.
     */
    override fun onTextChanged() {
        etCardNumber.setNormalState()
    }

    override fun onRenewStateChanged(checked: Boolean) {

    }

    /**
     * current holds the text this watcher last wrote. Calling setText fires onTextChanged again,
     * and the equality check below ends that second pass.
     */
    private inner class InputExpDateTextWatcher : TextWatcher {
        private var current = ""


        override fun afterTextChanged(s: Editable?) {
            //do nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            etExpDate.setNormalTransparentState()

            var input = s.toString()
            var selection = etExpDate.selectionStart

            if (input == current) return

            // A month cannot start with a digit from 2 to 9, so a zero is put in front and the
            // cursor moves one place right, e.g. typing "5" gives "05". A first character that is
            // not a digit counts as 0 and gets no prefix.
            when (input.length) {
                in 1..4 -> {
                    val firstChar = input.substring(0, 1)
                    if ((firstChar.toIntOrNull() ?: 0) > 1) {
                        input = "0$input"
                        selection++
                    }
                }
            }

            // Handles a deleted slash: the text got shorter, has at least two characters and no
            // '/'. For "12/" to "12", current becomes "1" and the cursor steps back, so the digit
            // before the slash goes too. Longer text such as "123" just restores the previous
            // current.
            if (input.length < current.length && input.length >= 2
                && !input.contains('/')) { // separator was deleted

                if (input.length == 2) {
                    val firstChar = input.substring(0, 1)
                    current = firstChar
                    selection--
                }
                etExpDate.setText(current)
                etExpDate.setSelection(selection)
                return
            }

            // Slashes are stripped and one is put back after two digits, e.g. "1225" becomes
            // "12/25" and "123" becomes "12/3". A cursor at position 2 is moved past the new
            // slash, so typing "12" leaves the cursor after "12/".
            input = input.replace("/", "")

            if (input.length >= 2) {
                current = "${input.substring(0, 2)}/${input.substring(2)}"

                when (selection) {
                    2 -> selection++
                }
            } else {
                current = input
            }
            etExpDate.setText(current)
            etExpDate.setSelection(selection)

        }
    }

    /**
     * Accepts only exactly two digits, a slash and two digits, with a month from 1 to 12. The year
     * is read as 20YY. monthCalendar keeps today's day and time, so a card for the current month
     * passes. With the default lenient Calendar, a day such as the 31st can roll into the next
     * month when the month is set.
     */
    private fun isExpDateValid(): Boolean {
        var check = false

        if (etExpDate.text.toString().length == 5 && etExpDate.text.toString().matches(Regex("\\d\\d/\\d\\d"))) {
            val date = etExpDate.text.toString().split("/")

            if (date.size == 2) {
                val month = date[0].toInt()

                if (month in 1..12) {
                    val year = date[1].toInt()

                    val thisYear = Calendar.getInstance()
                    thisYear.timeInMillis = System.currentTimeMillis()

                    val monthCalendar = Calendar.getInstance()
                    monthCalendar.set(Calendar.MONTH, month - 1)
                    monthCalendar.set(Calendar.YEAR, year + 2000)

                    // Valid only when this moment is not later than that point in the card's
                    // expiry month.
                    check = (thisYear <= monthCalendar)
                }
            }
        }
        return check
    }

    /**
     * All checks run without stopping at the first failure, so every bad field gets marked. The
     * error states of the expiry and CVC fields are cleared first.
     */
    private fun checkFields(): Boolean {
        var hasError = false
        etExpDate.setNormalTransparentState()
        etCvc.setNormalTransparentState()

        // Only the length is checked here, 3 or 4 characters, not whether they are digits.
        if (etCvc.text.toString().length < 3 || etCvc.text.toString().length> 4) {
            etCvc.setErrorTransparentState()
            hasError = true
        }
        if(!isExpDateValid()){
            etExpDate.setErrorTransparentState()
            hasError = true
        }
        if (etCardNumber.text.toString().length == 0) {
            etCardNumber.requestFocus()
            etCardNumber.setErrorStyle()
            hasError = true
        }
        // Spaces from the formatted display are removed first. An empty number also fails this 12
        // to 19 digit pattern, so both checks give the same error style.
        if (!etCardNumber.text.toString().replace(" ", "").matches(Regex("\\d{12,19}"))) {
            etCardNumber.requestFocus()
            etCardNumber.setErrorStyle()
            hasError = true
        }
        return !hasError
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // SCAN_CREDIT_CARD must match the request code passed to startActivityForResult in
        // checkCameraPermission; other codes and cancelled scans are ignored.
        if (requestCode == BillingActivity.SCAN_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
            try {
                // Missing data, and a missing typeInt further down, are thrown on purpose so they
                // reach the catch below and show the same scan error dialog.
                if (data == null) {
                    throw NullPointerException()
                }
                // The scanner result is read from the "RESULT_PAYCARDS_CARD" extra; a missing card
                // or card number goes to the error dialog in the else branch.
                val card: Card? = data.getParcelableExtra<Card?>("RESULT_PAYCARDS_CARD")


                if (card != null && (card.cardNumber != null)) {


                    val cType: CardParser.CardType = CardParser.getCardType(card.cardNumber)


                    if (cType.typeInt == null) {
                        throw NullPointerException()
                    }
                    // Only a known type, typeInt 0 or more, changes the spinner, using the index
                    // from getPositionForText.
                    if (cType.typeInt!! > -1) {
                        val pos = getPositionForText(cardTypeAdapter, cType.name)
                        cardTypeSpinner.setSelection(pos)
                    }

                    // The number and expiry are overwritten only when the formatted number is not
                    // blank. Focus then moves to the CVC and the keyboard opens in either case.
                    val cardNumberString = card.cardNumberFormatted()
                    if (cardNumberString.trim().isNotEmpty()) {
                        etCardNumber.setText(card.cardNumberFormatted())
                        etExpDate.setText(card.expirationDate)
                    }
                    etCvc.requestFocus()

                    openKeyboard()

                } else {
                    showDialog(
                        DialogType.GENERAL,
                        getString(R.string.errors_during_scaning_card),
                        R.string.error
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showDialog(
                    DialogType.GENERAL,
                    getString(R.string.errors_during_scaning_card),
                    R.string.error
                )
            }
        }
    }

    /**
     * Maps the short names from CardParser to spinner labels, ignoring case: "Mast" becomes
     * "mastercard", "Disc" becomes "discover", and any other name is compared unchanged. Returns
     * the first matching index, or -1 if none matches.
     */
    private fun getPositionForText(adapter: SignUpDefaultAdapter, _textForCompare: String): Int {
        var textForCompare = _textForCompare
        if (textForCompare.equals("Visa", true)) {
            textForCompare = "visa"
        } else if (textForCompare.equals("Mast", true)) {
            textForCompare = "mastercard"
        } else if (textForCompare.equals("Amex", true)) {
            textForCompare = "amex"
        } else if (textForCompare.equals("Disc", true)) {
            textForCompare = "discover"
        }
        for (pos in adapter.items.indices) {
            if (adapter.items[pos].equals(textForCompare, true)) {
                return pos
            }
        }
        return -1
    }

    /**
     * Asks for the CAMERA permission through TedPermission. When it is granted, the scanner starts
     * with the request code that onActivityResult checks; when it is denied, a long toast is shown
     * and no scan starts.
     */
    private fun checkCameraPermission() {
        TedPermission.with(context)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    val intent = ScanCardIntent.Builder(context).build()
                    startActivityForResult(intent, BillingActivity.SCAN_CREDIT_CARD)
                }

                override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                    Toast.makeText(
                        context,
                        getString(R.string.need_camera_permission),
                        Toast.LENGTH_LONG
                    ).show()
                }

            })
            .setPermissions(Manifest.permission.CAMERA)
            .check()
    }
}
