/*
 * Identifies a card network either by matching a card number against each entry's regex or by its
 * issuer label, falling back to Unknown when neither fits.
 */
package eu.velromex.library.repository.model.payment

enum class CardIssuer(val issuer: String, val regex: String) {
    /**
     * Unknown is checked first, and its empty regex matches only an empty number.
     */
    Unknown(issuer = "Unknown", regex = ""),
    Visa(issuer = "VISA", regex = "^4[0-9]{6,}$"),
    MasterCard(issuer = "Mastercard", regex = "^5[1-5][0-9]{5,}$"),
    AmericanExpress(issuer = "Amex", regex = "^3[47][0-9]{5,}$"),
    DinersClub(issuer = "Dinners", regex = "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$"),
    Discover(issuer = "Discover", regex = "^6(?:011|5[0-9]{2})[0-9]{3,}$"),
    JCB(issuer = "JCB", regex = "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$");

    companion object {
        fun fromCardNumber(cardNumber: String): CardIssuer {
            // Entries are tried in declaration order, and the first full match wins; "4111111"
            // matches Visa, while spaces or dashes make every pattern fail.
            return entries.find { it.regex.toRegex().matches(cardNumber) } ?: Unknown
        }

        fun fromCardIssuer(issuer: String): CardIssuer {
            // The label comparison ignores case, so "visa" gives Visa.
            return entries.find { it.issuer.equals(issuer, ignoreCase = true) } ?: Unknown
        }
    }
}
