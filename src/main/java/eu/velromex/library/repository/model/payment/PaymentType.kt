package eu.velromex.library.repository.model.payment

enum class PaymentType(val value: String) {
    Cash("Cash"),
    Card("Card"),
    Voucher("Voucher");

    companion object {
        /**
         * Matches the value ignoring case; null or unknown text gives null.
         */
        fun fromString(value: String?): PaymentType? =
            entries.find { it.value.equals(value, ignoreCase = true) }
    }
}
