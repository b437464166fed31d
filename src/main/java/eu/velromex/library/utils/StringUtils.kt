/*
 * Holds string helpers for hashing, validating input, formatting and cleaning text, all built on
 * standard Java and Android APIs. spanFormat walks a pattern string specifier by specifier,
 * formatting each argument with String.format while inserting Spanned values as they are, so
 * styling survives. The others are one-step wrappers around MD5, Android's Patterns, Normalizer
 * and String.format.
 */
package eu.velromex.library.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.util.Patterns
import android.widget.EditText
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Yields 32 uppercase hex characters for the 16-byte MD5 digest.
 */
fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    return md.digest(toByteArray()).toHex().uppercase()
}

/**
 * Each byte becomes two lowercase hex digits, negatives included: 15 gives "0f", -1 gives "ff".
 */
fun ByteArray.toHex() = joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }

fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

val String.isValidPhone: Boolean
    get() = Patterns.PHONE.matcher(this).matches()

val EditText.isCompleted: Boolean
    get() = text.toString().isNotBlank()

fun CharSequence?.spanFormat(locale: Locale? = null, vararg args: Any?): SpannedString {
    // Group 1 is an explicit "N$" index, "<" or empty; group 2 holds flags and width; group 3 is
    // the conversion, with t or T taking one more letter.
    val pattern = Pattern.compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])")
    var i = 0
    var argIndex = -1
    val builder = SpannableStringBuilder(this)
    while (i < builder.length) {
        // Searching from i after each replacement keeps inserted text from being scanned again.
        val matcher: Matcher = pattern.matcher(builder)
        if (!matcher.find(i)) {
            break
        }

        val start = matcher.start()
        val end = matcher.end()
        val indexSpec = matcher.group(1)
        val flags = matcher.group(2)
        val dataType = matcher.group(3)

        var substitution: CharSequence

        // "%%" and "%n" consume no argument.
        if ("%" == dataType) {
            substitution = "%"
        } else if ("n" == dataType) {
            substitution = "\n"
        } else {
            // an explicit argument index does not move the sequential index
            var sequentialIndex = argIndex
            if ("" == indexSpec) {
                argIndex += 1
                sequentialIndex = argIndex
            } else if ("<" != indexSpec) {
                // "2$" selects args[1]; the assignment on sequentialIndex below then restores the
                // sequential position. For "%s %2$s %s" the arguments used are args[0], args[1],
                // args[1].
                argIndex = Integer.parseInt(indexSpec!!.substring(0, indexSpec.length - 1)) - 1
            }

            val arg = args[argIndex]
            // A Spanned argument for %s is inserted as it is, keeping its spans but ignoring any
            // flags.
            substitution = if ("s" == dataType && arg is Spanned) {
                arg
            } else {
                if (locale == null) {
                    java.lang.String.format("%" + flags + dataType, arg)
                } else {
                    java.lang.String.format(locale, "%" + flags + dataType, arg)
                }
            }
            argIndex = sequentialIndex
        }
        builder.replace(start, end, substitution)
        i = start + substitution.length
    }
    return SpannedString(builder)
}

fun formatMetersToKm(meters: Float): String {
    // Whole kilometres use the Float's own text, so 2000 gives "2.0km"; otherwise one decimal in
    // the default locale, so 1500 gives "1.5km".
    val distance = if (meters % 1000 == 0f) {
        (meters / 1000)
    } else {
        String.format("%.01f", (meters / 1000))
    }

    return "${distance}km"
}

fun String.removeNonSpacingMarks(): String {
    // NFD splits accented letters into base letter plus combining marks, which are then removed,
    // so "é" becomes "e".
    return Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
}
