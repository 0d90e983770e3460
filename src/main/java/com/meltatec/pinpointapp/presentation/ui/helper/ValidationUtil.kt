package com.meltatec.pinpointapp.presentation.ui.helper

import android.widget.EditText

import com.google.android.material.textfield.TextInputEditText

class ValidationUtil {

    companion object {

        //username can contain uppercase and lowercase letters as well as numbers and special characters (.+_-) at a-zA-Z\d.+_- positions in []
        private const val usernamePattern = """[a-zA-Z0-9.+_-]+@?([a-zA-Z0-9-]+[.])*[a-zA-Z0-9]+[.]?[a-zA-Z0-9]+"""

        //email should contain one @, followed by a domain of letters, digits and dashes in one or more
        //dot-separated parts; the last dot is followed by at least two letters
        private const val emailPattern = """[a-zA-Z0-9.+_-]+@[a-zA-Z0-9-]+(\.[a-zA-Z0-9-]+)*\.[a-zA-Z]{2,}"""

        //password should have from 8 to 15 non-whitespace characters
        private const val passwordPattern = """^([\S]{8,15})$"""

        //login password can have at least 1 character and not more than 45
        private const val loginPasswordPattern = """^([a-zA-Z0-9@*#!_\-]{1,45})$"""

        /**
         * USA phones need exactly 10 digits and others need 8 to 15, with no separators or plus
         * sign.
         */
        private const val phonePatternUsa = """^[0-9]{10}$"""
        private const val phonePatternOtherCountry = """^[0-9]{8,15}$"""
        /**
         * USA zip codes are exactly 5 digits, while others allow 1 to 10 letters or digits.
         */
        private const val zipCodePatternUsa = """^[0-9]{5}$"""
        private const val zipCodePatternOtherCountry = """^[a-zA-Z0-9]{1,10}$"""
        /**
         * Accepts 1 to 40 characters of anything except Cyrillic letters.
         */
        private const val assetDataPattern = """[^А-Яа-я]{1,40}"""

        //firstname and lastname can have at least 2 characters and not more than 20, with any combination of upper and lowercase letters, dashes and spaces only
        private const val namePattern = """^[a-zA-Z- ]{2,20}$"""

        /**
         * matches() requires the whole string to fit, so unanchored patterns still check the full
         * input.
         */
        private const val cityPattern = """[A-Za-z- ]{1,40}"""

        private const val addressPattern = """[A-Za-z0-9- ]{1,40}"""

        private const val statePattern = """^[a-zA-Z- ]{1,40}$"""

        private const val NAME_MAX_CHARACTERS = 20

        fun isEmailValid(email: EditText): Boolean {
            val enteredString = email.text.toString().trim()

            // Emptiness is checked on the untrimmed text, so whitespace-only input reaches the
            // regex and fails there.
            if (email.text!!.isNotEmpty()) {
                return enteredString.matches(emailPattern.toRegex())
            }

            return false
        }

        fun isEmailValid(email: String?): Boolean {
            // Null and empty input both return false.
            return if (email?.isNotEmpty() == true) {
                email.matches(emailPattern.toRegex())
            } else false
        }

        fun isUsernameValid(username: TextInputEditText): Boolean {
            val enteredString = username.text.toString().trim()

            if (username.text!!.isNotEmpty()) {
                // The text needs at least three characters and must end in two letters or digits,
                // which a dot may separate, so "jo" and "john_" fail.
                return enteredString.matches(usernamePattern.toRegex())
            }

            return false
        }

        fun isNameValid(name: EditText): Boolean {
            val enteredString = name.text.toString().trim()
            // There is no emptiness check, but empty text still fails the 2-character minimum.
            return enteredString.matches(namePattern.toRegex())
        }

        fun isNameValid(name: String): Boolean {
            val enteredString = name.trim()
            return enteredString.matches(namePattern.toRegex())
        }

        fun isPasswordValid(password: EditText): Boolean {
            // The text is not trimmed, and whitespace is rejected, so leading or trailing spaces
            // fail.
            val enteredString = password.text.toString()
            return enteredString.matches(passwordPattern.toRegex())
        }

        fun isPasswordValidForLogin(password: String?): Boolean {
            return if (password?.isNotEmpty() == true) {
                // Allows 1 to 45 characters from a limited set, so a space or a dot fails.
                password.matches(loginPasswordPattern.toRegex())
            } else false
        }

        fun isPasswordValid(password: String): Boolean {
            return if (password.isNotEmpty()) {
                password.matches(passwordPattern.toRegex())
            } else false
        }

        fun isPasswordsIdentic(
            newPassword: EditText,
            confirmationPassword: EditText
        ): Boolean {
            val newPass = newPassword.text.toString()
            val confirmPass = confirmationPassword.text.toString()
            // Both must be non-empty, and the comparison is exact and untrimmed.
            return newPass.isNotEmpty() && confirmPass.isNotEmpty() && newPass == confirmPass
        }

        fun isPhoneValid(
            phone: String,
            isUsa: Boolean
        ): Boolean {
            return if (isUsa) {
                phone.matches(phonePatternUsa.toRegex())
            } else {
                phone.matches(phonePatternOtherCountry.toRegex())
            }
        }

        fun isZipCodeValid(
            zipCode: String,
            isUsa: Boolean
        ): Boolean {
            return if (isUsa) {
                zipCode.matches(zipCodePatternUsa.toRegex())
            } else {
                zipCode.matches(zipCodePatternOtherCountry.toRegex())
            }
        }

        fun isCardNumberValid(cardNumber: String): Boolean {
            // Only length is checked, allowing 12 to 19 characters of any kind.
            return (cardNumber.length in 12..19)
        }

        fun isCvcNumberValid(cvc: String): Boolean {
            // Only length is checked, allowing 3 or 4 characters.
            return (cvc.length in 3..4)
        }

        fun isAssetDataValid(name: String): Boolean {
            return name.trim().matches(assetDataPattern.toRegex())
        }

        fun isSerialValid(serial: String): Boolean {
            // Only length is checked, allowing 15 or 16 characters.
            return (serial.length in 15..16)
        }

        fun isAddressValid(address: String): Boolean {
            return address.trim().matches(addressPattern.toRegex())
        }

        fun isSecondAddressValid(address: String): Boolean {
            // An empty second address is valid, but whitespace-only input trims to empty and
            // fails.
            if (address.isNotEmpty()) {
                return address.trim().matches(addressPattern.toRegex())
            }
            return true
        }

        fun isCityValid(city: String): Boolean {
            return city.trim().matches(cityPattern.toRegex())
        }

        fun isStateValid(state: String): Boolean {
            // Letters, dashes and spaces, so "New York" passes.
            return state.trim().matches(statePattern.toRegex())
        }

    }
}
