/*
 * Converts the single nullable transitionName navigation argument between this typed holder and
 * either a Bundle or a SavedStateHandle, using the same key both ways. When reading, the key must
 * be present, but its value may be null.
 */
package eu.velromex.client.main.transfer.info

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TransferInfoFragmentArgs(
    val transitionName: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null transitionName still writes the key, so fromBundle on this bundle succeeds and
        // returns null rather than throwing.
        result.putString("transitionName", this.transitionName)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferInfoFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = TransferInfoFragmentArgs::class.java.classLoader
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }
            return TransferInfoFragmentArgs(__transitionName)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransferInfoFragmentArgs {
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
            }
            return TransferInfoFragmentArgs(__transitionName)
        }
    }
}
