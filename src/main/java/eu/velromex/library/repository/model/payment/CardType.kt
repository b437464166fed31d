/*
 * Lists personal and corporate card types; the lookup is exact and case-sensitive and defaults to
 * PERSONAL, so "corporate" gives PERSONAL.
 */
package eu.velromex.library.repository.model.payment

enum class CardType(val value: String) {
    PERSONAL(value = "PERSONAL"),
    CORPORATE(value = "CORPORATE");

    companion object {
        fun fromString(value: String): CardType {
            return entries.find { it.value == value } ?: PERSONAL
        }
    }
}
