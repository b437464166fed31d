/*
 * Navigation arguments for the payment method screen, holding a single flag, showBusinessTab,
 * which defaults to false. The flag is stored under the key "showBusinessTab" in either a Bundle
 * or a SavedStateHandle, and an absent key reads as false on both paths.
 */
package eu.velromex.client.main.menu.payment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaymentMethodFragmentArgs(
  val showBusinessTab: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("showBusinessTab", this.showBusinessTab)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("showBusinessTab", this.showBusinessTab)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentMethodFragmentArgs {
      bundle.setClassLoader(PaymentMethodFragmentArgs::class.java.classLoader)
      val __showBusinessTab : Boolean
      if (bundle.containsKey("showBusinessTab")) {
        // Bundle.getBoolean returns false for a value of the wrong type, so this path never
        // throws; for example, a key holding a string reads as false.
        __showBusinessTab = bundle.getBoolean("showBusinessTab")
      } else {
        __showBusinessTab = false
      }
      return PaymentMethodFragmentArgs(__showBusinessTab)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentMethodFragmentArgs {
      val __showBusinessTab : Boolean?
      if (savedStateHandle.contains("showBusinessTab")) {
        __showBusinessTab = savedStateHandle["showBusinessTab"]
        // Unlike the Bundle path, a key present with a null value throws here instead of falling
        // back to false.
        if (__showBusinessTab == null) {
          throw IllegalArgumentException("Argument \"showBusinessTab\" of type boolean does not support null values")
        }
      } else {
        __showBusinessTab = false
      }
      return PaymentMethodFragmentArgs(__showBusinessTab)
    }
  }
}
