/*
 * Classifies a card number by its leading digits into a card type, and parses an MM/YY expiry
 * string into a month and a four-digit year. getCardType checks the "4" prefix first. It then
 * removes spaces, reads the first six characters as an integer and tests it against the inclusive
 * ranges in the private helpers. Any failure in getCardType yields NONE, and getDate returns null
 * instead of throwing on malformed input.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing

object CardParser {
    private var VISA_PREFIX = "4"

    enum class CardType(val typeInt: Int?) {
        NONE(-1),
        VISA(0),
        MASTERCARD(1),
        DISCOVER(2);
    }

    fun getCardType(cardNumber: String?): CardType {
        // The length check runs before spaces are stripped, so "4111 1" passes it.
        if (cardNumber == null || cardNumber.trim { it <= ' ' }.isEmpty() || cardNumber.length < 6) return CardType.NONE

        // This check runs on the raw input, before any digit parsing.
        if (cardNumber.startsWith(VISA_PREFIX)) return CardType.VISA

        return try {
            val cardNumberStripped = cardNumber.replace(" ", "")
            // If stripping spaces leaves fewer than six characters, substring throws and the catch
            // returns NONE. For example, "5105 1051" becomes "510510", which lies within
            // 510000..559999 and gives MASTERCARD.
            val firstSixDigits = cardNumberStripped.substring(0, 6).toIntOrNull()
            if (firstSixDigits == null) CardType.NONE
            else if (isMasterCard1(firstSixDigits) || isMasterCard2(firstSixDigits)) CardType.MASTERCARD
            else if (isDiscover1(firstSixDigits) || isDiscover2(firstSixDigits) || isDiscover3(firstSixDigits)) CardType.DISCOVER
            else CardType.NONE
        } catch (e: Exception) { CardType.NONE }
    }

    // Parses "MM/YY" into [month, 20YY]
    fun getDate(source: String?): Array<Int?>? {
        if (source.isNullOrEmpty() || !source.contains("/")) return null
        val dateArray = source.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The year part must be one or two characters, so "1/2025" returns null.
        if (dateArray.size < 2 || dateArray[1].trim { it <= ' ' }.isEmpty() || dateArray[1].length > 2) return null
        if (dateArray[0].trim { it <= ' ' }.isEmpty() || dateArray[0].length > 2) return null
        // Drop leading zeros of the month
        dateArray[0] = dateArray[0].replaceFirst("^0+(?!$)".toRegex(), "")
        // For example, "07/25" becomes month "7" and year "2025", which returns [7, 2025].
        dateArray[1] = "20${dateArray[1]}"
        return try { arrayOf<Int?>(dateArray[0].toInt(), dateArray[1].toInt()) }
        catch (e: Exception) { null }
    }

    // Each check is true when firstSixDigits lies within the given inclusive range
    private fun isMasterCard1(firstSixDigits: Int) = Math.max(510000, firstSixDigits) == Math.min(firstSixDigits, 559999)
    private fun isMasterCard2(firstSixDigits: Int) = Math.max(222100, firstSixDigits) == Math.min(firstSixDigits, 272099)

    /**
     * For x=601150, max is 601150 and min is 601150, so they are equal. For x=601200, min is
     * 601199, so they are not.
     */
    private fun isDiscover1(firstSixDigits: Int) = Math.max(601100, firstSixDigits) == Math.min(firstSixDigits, 601199)
    private fun isDiscover2(firstSixDigits: Int) = Math.max(622126, firstSixDigits) == Math.min(firstSixDigits, 622925)
    private fun isDiscover3(firstSixDigits: Int) = Math.max(644000, firstSixDigits) == Math.min(firstSixDigits, 650000)
}
