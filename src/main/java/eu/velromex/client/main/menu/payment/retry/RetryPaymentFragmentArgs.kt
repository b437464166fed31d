/*
 * Carries the single required Debt argument for the retry-payment screen, writing it to and
 * reading it from a Bundle or a SavedStateHandle under the key "debt". The writers check at
 * runtime whether Debt is Parcelable or Serializable to choose how to store it. The readers
 * require the key to be present and its value non-null, and throw IllegalArgumentException
 * otherwise, so any instance they return holds a debt.
 */
package eu.velromex.client.main.menu.payment.retry

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import eu.velromex.library.repository.model.account.Debt
import java.io.Serializable

data class RetryPaymentFragmentArgs(
    val debt: Debt
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a Debt implementing both is stored as
        // Parcelable. If Debt implements neither, it cannot be stored and the call throws instead
        // of returning a bundle without the argument.
        if (Parcelable::class.java.isAssignableFrom(Debt::class.java)) {
            result.putParcelable("debt", this.debt as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Debt::class.java)) {
            result.putSerializable("debt", this.debt as Serializable)
        } else {
            throw UnsupportedOperationException(Debt::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same type dispatch as toBundle but fills a new SavedStateHandle under the same key,
     * so fromSavedStateHandle can read it back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Debt::class.java)) {
            result.set("debt", this.debt as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Debt::class.java)) {
            result.set("debt", this.debt as Serializable)
        } else {
            throw UnsupportedOperationException(Debt::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RetryPaymentFragmentArgs {
            // The bundle needs a class loader that can resolve the Debt class before it can
            // restore a Parcelable value stored in it.
            bundle.classLoader = RetryPaymentFragmentArgs::class.java.classLoader
            val __debt : Debt?
            if (bundle.containsKey("debt")) {
                if (Parcelable::class.java.isAssignableFrom(Debt::class.java) ||
                        Serializable::class.java.isAssignableFrom(Debt::class.java)) {
                    __debt = bundle.get("debt") as Debt?
                } else {
                    throw UnsupportedOperationException(Debt::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, so the constructor below
                // always receives a non-null debt.
                if (__debt == null) {
                    throw IllegalArgumentException("Argument \"debt\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default value, so a missing key is an error rather than a
                // fallback.
                throw IllegalArgumentException("Required argument \"debt\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return RetryPaymentFragmentArgs(__debt)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RetryPaymentFragmentArgs {
            val __debt : Debt?
            if (savedStateHandle.contains("debt")) {
                if (Parcelable::class.java.isAssignableFrom(Debt::class.java) ||
                        Serializable::class.java.isAssignableFrom(Debt::class.java)) {
                    // contains is true even when the stored value is null, so the null check below
                    // is still needed.
                    __debt = savedStateHandle.get<Debt?>("debt")
                } else {
                    throw UnsupportedOperationException(Debt::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__debt == null) {
                    throw IllegalArgumentException("Argument \"debt\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"debt\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return RetryPaymentFragmentArgs(__debt)
        }
    }
}
