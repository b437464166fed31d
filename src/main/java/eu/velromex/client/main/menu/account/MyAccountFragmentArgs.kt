/*
 * Holds two boolean navigation arguments for the account screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "isRegistration" and "isDeleteEnabled". Both writing
 * methods always store both keys. Both reading methods fall back to true and false when a key is
 * missing. So a round trip keeps the values, and an empty source gives the same arguments as the
 * no-argument constructor.
 */
package eu.velromex.client.main.menu.account

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MyAccountFragmentArgs(
  val isRegistration: Boolean = true,
  val isDeleteEnabled: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isRegistration", this.isRegistration)
    result.putBoolean("isDeleteEnabled", this.isDeleteEnabled)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isRegistration", this.isRegistration)
    result.set("isDeleteEnabled", this.isDeleteEnabled)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MyAccountFragmentArgs {
      // Sets the class loader before any read, so the bundle unparcels its contents with this
      // class's loader.
      bundle.classLoader = MyAccountFragmentArgs::class.java.classLoader
      val __isRegistration : Boolean
      // A missing key takes the constructor default. For example, an empty Bundle gives
      // isRegistration = true and isDeleteEnabled = false.
      if (bundle.containsKey("isRegistration")) {
        __isRegistration = bundle.getBoolean("isRegistration")
      } else {
        __isRegistration = true
      }
      val __isDeleteEnabled : Boolean
      if (bundle.containsKey("isDeleteEnabled")) {
        __isDeleteEnabled = bundle.getBoolean("isDeleteEnabled")
      } else {
        __isDeleteEnabled = false
      }
      return MyAccountFragmentArgs(__isRegistration, __isDeleteEnabled)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        MyAccountFragmentArgs {
      val __isRegistration : Boolean?
      if (savedStateHandle.contains("isRegistration")) {
        __isRegistration = savedStateHandle["isRegistration"]
        // A key that is present but holds null is rejected with an exception. Only a missing key
        // falls back to the default.
        if (__isRegistration == null) {
          throw IllegalArgumentException("Argument \"isRegistration\" of type boolean does not support null values")
        }
      } else {
        __isRegistration = true
      }
      val __isDeleteEnabled : Boolean?
      if (savedStateHandle.contains("isDeleteEnabled")) {
        __isDeleteEnabled = savedStateHandle["isDeleteEnabled"]
        if (__isDeleteEnabled == null) {
          throw IllegalArgumentException("Argument \"isDeleteEnabled\" of type boolean does not support null values")
        }
      } else {
        __isDeleteEnabled = false
      }
      return MyAccountFragmentArgs(__isRegistration, __isDeleteEnabled)
    }
  }
}
