/*
 * Small string helpers that join words with spaces, pad a double's text to two decimals and wrap a
 * number in parentheses, plus the shared character constants they use.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.formatter

class StringFormatter {

    companion object {

        const val CHAR_PLUS = "+"
        const val CHAR_SPACE = " "
        const val CHAR_EMPTY = ""
        const val CHAR_BRACE_OPEN = "("
        const val CHAR_BRACE_CLOSE = ")"
        const val CHAR_DOT = "."
        const val CHAR_ZERO = "0"
        const val CHAR_SLASH = "/"
        const val CHAR_T = "T"

        fun getStringsSpaced(vararg strings: String) : String {
            var string = ""
            // Inserts one space between items and none after the last, then trims outer
            // whitespace; empty items still leave their spaces, so ("a", "", "b") gives "a  b".
            strings.forEachIndexed { index, word ->
                string += "$word${if (index < strings.size - 1) CHAR_SPACE else ""}"
            }
            return string.trim()
        }

        fun getDoubleValueWithAnotherZero(doubleVal: Double?) : String {
            // Pads a one-digit fraction: 1.5 becomes "1.50" and 2.0 "2.00"; null yields "null" and
            // 1.0E10 is left as is.
            val split = "$doubleVal".split(CHAR_DOT)
            return if (split.size > 1) {
                if (split[split.size - 1].length < 2) "$doubleVal${CHAR_ZERO}" else "$doubleVal"
            } else {
                "$doubleVal"
            }
        }

        fun getNumberBracketed(number: Int?) : String {
            // A null number is concatenated as the text "null", giving "(null)".
            return CHAR_BRACE_OPEN + number + CHAR_BRACE_CLOSE
        }
    }
}
