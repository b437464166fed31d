/*
 * Holds the billing screen's two navigation arguments and converts them to and from a Bundle or
 * SavedStateHandle under the keys "operation_mode" and "selected_card". How the card is stored is
 * chosen from the Card class itself at runtime: Parcelable if it implements that, else
 * Serializable, else UnsupportedOperationException. The readers require both keys to be present.
 * selected_card may hold null, but its key must still exist.
 */
package eu.velromex.client.main.menu.payment.details

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.RequiresApi
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import eu.velromex.library.repository.model.payment.Card

import java.io.Serializable

data class BillingDetailsFragmentArgs(
  val operationMode: Int,
  val selectedCard: Card?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putInt("operation_mode", this.operationMode)
    // The branch is decided by Card's type, not the value, so a null selectedCard is still written
    // under its key. This keeps fromBundle from rejecting it as missing.
    if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
      __result.putParcelable("selected_card", this.selectedCard as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
      __result.putSerializable("selected_card", this.selectedCard as Serializable?)
    } else {
      throw UnsupportedOperationException(Card::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return __result
  }

  /**
   * Needs API 24 or later, the same as fromSavedStateHandle. Code on older devices must use the
   * Bundle pair instead.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  @RequiresApi(Build.VERSION_CODES.N)
  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result["operation_mode"] = this.operationMode
    if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
      __result["selected_card"] = this.selectedCard as Parcelable?
    } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
      __result["selected_card"] = this.selectedCard as Serializable?
    } else {
      throw UnsupportedOperationException(Card::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BillingDetailsFragmentArgs {
      // Setting the class loader lets the bundle unmarshal Card from the app's classes rather than
      // the framework's default loader.
      bundle.setClassLoader(BillingDetailsFragmentArgs::class.java.classLoader)
      val __operationMode : Int
      if (bundle.containsKey("operation_mode")) {
        __operationMode = bundle.getInt("operation_mode")
      } else {
        // There is no fallback value, so a bundle built without the mode fails here rather than
        // defaulting to 0 (transfer mode).
        throw IllegalArgumentException("Required argument \"operation_mode\" is missing and does not have an android:defaultValue")
      }
      val __selectedCard : Card?
      if (bundle.containsKey("selected_card")) {
        if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
            Serializable::class.java.isAssignableFrom(Card::class.java)) {
          // The value is fetched untyped and cast. A value of another type under this key throws
          // ClassCastException, while a stored null yields a null card.
          __selectedCard = bundle.get("selected_card") as Card?
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key is required even though the property is nullable. An absent key throws, while a
        // present key holding null is accepted.
        throw IllegalArgumentException("Required argument \"selected_card\" is missing and does not have an android:defaultValue")
      }
      return BillingDetailsFragmentArgs(__operationMode, __selectedCard)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BillingDetailsFragmentArgs {
      val __operationMode : Int?
      if (savedStateHandle.contains("operation_mode")) {
        __operationMode = savedStateHandle["operation_mode"]
        // The key can exist with a null value, which Int cannot hold, so this is rejected
        // separately from the missing-key case.
        if (__operationMode == null) {
          throw IllegalArgumentException("Argument \"operation_mode\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"operation_mode\" is missing and does not have an android:defaultValue")
      }
      val __selectedCard : Card?
      if (savedStateHandle.contains("selected_card")) {
        if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
            Serializable::class.java.isAssignableFrom(Card::class.java)) {
          __selectedCard = savedStateHandle["selected_card"]
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selected_card\" is missing and does not have an android:defaultValue")
      }
      // Past the null check, __operationMode is smart-cast to Int, so it can fill the non-null
      // constructor parameter.
      return BillingDetailsFragmentArgs(__operationMode, __selectedCard)
    }
  }
}
