/*
 * Holds the single billing_info argument of the card payment selector screen and moves it into and
 * out of a Bundle or a SavedStateHandle. The write methods check at runtime whether
 * SaveBillingInfoStatus is Parcelable or Serializable and store the value in that form. The read
 * methods require the key to be present but accept a null value. All four methods use the same key
 * string, so it must stay identical across them.
 */
package eu.velromex.client.main.menu.payment.cardselector

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import eu.velromex.library.repository.model.account.SaveBillingInfoStatus

import java.io.Serializable

data class CardPaymentSelectorFragmentArgs(
  val billingInfo: SaveBillingInfoStatus?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a type that implements both is stored as a
    // Parcelable. A type that implements neither makes this call throw.
    if (Parcelable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
      result.putParcelable("billing_info", this.billingInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
      result.putSerializable("billing_info", this.billingInfo as Serializable?)
    } else {
      throw UnsupportedOperationException(SaveBillingInfoStatus::class.java.name +
        " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Does the same as toBundle but writes into a new SavedStateHandle, under the key that
   * fromSavedStateHandle reads.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
      result.set("billing_info", this.billingInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
      result.set("billing_info", this.billingInfo as Serializable?)
    } else {
      throw UnsupportedOperationException(SaveBillingInfoStatus::class.java.name +
        " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CardPaymentSelectorFragmentArgs {
      // The class loader is set before reading so that a Parcelable value can be rebuilt with this
      // app's classes.
      bundle.setClassLoader(CardPaymentSelectorFragmentArgs::class.java.classLoader)
      val __billingInfo : SaveBillingInfoStatus?
      if (bundle.containsKey("billing_info")) {
        if (Parcelable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java) ||
            Serializable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
          // The cast only checks the stored object's type, so a value of another type under this
          // key throws ClassCastException.
          __billingInfo = bundle.get("billing_info") as SaveBillingInfoStatus?
        } else {
          throw UnsupportedOperationException(SaveBillingInfoStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"billing_info\" is missing and does not have an android:defaultValue")
      }
      return CardPaymentSelectorFragmentArgs(__billingInfo)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CardPaymentSelectorFragmentArgs {
      val __billingInfo : SaveBillingInfoStatus?
      if (savedStateHandle.contains("billing_info")) {
        if (Parcelable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java) ||
            Serializable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
          __billingInfo = savedStateHandle["billing_info"]
        } else {
          throw UnsupportedOperationException(SaveBillingInfoStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"billing_info\" is missing and does not have an android:defaultValue")
      }
      return CardPaymentSelectorFragmentArgs(__billingInfo)
    }
  }
}
