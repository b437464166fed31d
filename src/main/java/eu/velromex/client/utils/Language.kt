/*
 * Lists the supported app languages, each with a language and country code, and maps a stored code
 * back to an entry.
 */
package eu.velromex.client.utils

enum class Language(val code: String, val country: String) {
    Romana("ro", "RO"),
    English("en", "EN");

    companion object {
        fun fromString(value: String): Language {
            // Only the language code is compared, case-sensitively, so "fr" or "RO" falls back to
            // English.
            return entries.firstOrNull { it.code == value } ?: English
        }
    }

    override fun toString(): String {
        return when (this) {
            Romana -> "Romana"
            English -> "English"
        }
    }
}
