/*
 * Reads Serializable and Parcelable values from a Bundle, an Intent or a Fragment's arguments,
 * using the typed getters on API 33 and above and the deprecated untyped ones below. T is reified
 * so that its Class can be passed to the typed getters and checked in the casts.
 */
package eu.velromex.library.utils

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    if (SDK_INT >= 33) {
        getSerializable(key, T::class.java)
    } else {
        // Below API 33 the safe cast gives null when the stored value is not a T, instead of
        // throwing.
        @Suppress("DEPRECATION") (getSerializable(key) as? T)
    }

inline fun <reified T : Serializable> Intent.getSerializableCompat(key: String): T? =
    if (SDK_INT >= 33) {
        getSerializableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") (getSerializableExtra(key) as? T)
    }

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (SDK_INT >= 33) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") (getParcelable(key) as? T)
    }

inline fun <reified T : Parcelable> Bundle.getParcelableArrayListCompat(key: String): ArrayList<T>? =
    if (SDK_INT >= 33) {
        getParcelableArrayList(key, T::class.java)
    } else {
        // There is no cast here, so below API 33 the list's elements are not checked against T.
        @Suppress("DEPRECATION") (getParcelableArrayList(key))
    }

inline fun <reified T : Parcelable> Intent.getParcelableCompat(key: String): T? =
    if (SDK_INT >= 33) {
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") (getParcelableExtra(key) as? T)
    }

/**
 * Throws IllegalArgumentException when the key is missing or, below API 33, holds something other
 * than a T; requireArguments throws first if the fragment has no arguments.
 */
inline fun <reified T : Serializable> Fragment.requireSerializableArg(argumentKey: String): T =
    requireArguments().let { bundle ->
        if (SDK_INT >= 33) {
            bundle.getSerializable(argumentKey, T::class.java)
        } else {
            @Suppress("DEPRECATION") bundle.getSerializable(argumentKey) as? T
        }
    } ?: throw IllegalArgumentException("Argument $argumentKey required")

/**
 * A missing key gives null, but the fragment must still have an arguments bundle.
 */
inline fun <reified T : Serializable> Fragment.requireOptionalSerializableArg(argumentKey: String): T? =
    requireArguments().let { bundle ->
        if (SDK_INT >= 33) {
            bundle.getSerializable(argumentKey, T::class.java)
        } else {
            @Suppress("DEPRECATION") bundle.getSerializable(argumentKey) as? T
        }
    }

/**
 * If no Parcelable T is found, the key is read again as any Serializable and cast to T?, so a
 * stored value of another type makes that cast throw ClassCastException.
 */
inline fun <reified T : Parcelable> Fragment.requireOptionalParcelableArg(argumentKey: String): T? =
    requireArguments().getParcelableCompat<T>(argumentKey) ?: requireArguments().let { bundle ->
        if (SDK_INT >= 33) {
            @Suppress("UNCHECKED_CAST")
            bundle.getSerializable(argumentKey, Any::class.java as Class<Serializable>)
        } else {
            @Suppress("DEPRECATION") bundle.getSerializable(argumentKey)
        }
    } as T?
