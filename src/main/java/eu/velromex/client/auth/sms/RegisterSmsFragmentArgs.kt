/*
 * Holds four required arguments for the SMS screen and converts them to and from a Bundle and a
 * SavedStateHandle. Both directions use the same four string keys. fromBundle and
 * fromSavedStateHandle check the keys in declaration order and throw IllegalArgumentException at
 * the first key that is missing. They also throw for a string, or for any value in the
 * SavedStateHandle, that is null. No argument has a default, so a caller must supply all four.
 * Renaming a key in one method without the others breaks the round trip.
 */
package eu.velromex.client.auth.sms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RegisterSmsFragmentArgs(
  val phoneNumber: String,
  val smsCode: Int,
  val requestType: Int,
  val deleteReasons: String
) : NavArgs {
  /**
   * Writes the same keys that fromBundle reads, so fromBundle(args.toBundle()) rebuilds equal
   * arguments.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("phoneNumber", this.phoneNumber)
    result.putInt("smsCode", this.smsCode)
    result.putInt("requestType", this.requestType)
    result.putString("deleteReasons", this.deleteReasons)
    return result
  }

  /**
   * Uses the same keys as fromSavedStateHandle, so the two methods round-trip each other.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("phoneNumber", this.phoneNumber)
    result.set("smsCode", this.smsCode)
    result.set("requestType", this.requestType)
    result.set("deleteReasons", this.deleteReasons)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegisterSmsFragmentArgs {
      // The class loader is set before reading so that values in the bundle can be unparcelled
      // with the app's classes.
      bundle.setClassLoader(RegisterSmsFragmentArgs::class.java.classLoader)
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __smsCode : Int
      // getInt gives 0 for an absent key, so containsKey is needed. A bundle without "smsCode"
      // throws here instead of producing smsCode 0.
      if (bundle.containsKey("smsCode")) {
        __smsCode = bundle.getInt("smsCode")
      } else {
        throw IllegalArgumentException("Required argument \"smsCode\" is missing and does not have an android:defaultValue")
      }
      val __requestType : Int
      if (bundle.containsKey("requestType")) {
        __requestType = bundle.getInt("requestType")
      } else {
        throw IllegalArgumentException("Required argument \"requestType\" is missing and does not have an android:defaultValue")
      }
      val __deleteReasons : String?
      if (bundle.containsKey("deleteReasons")) {
        __deleteReasons = bundle.getString("deleteReasons")
        if (__deleteReasons == null) {
          throw IllegalArgumentException("Argument \"deleteReasons\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deleteReasons\" is missing and does not have an android:defaultValue")
      }
      return RegisterSmsFragmentArgs(__phoneNumber, __smsCode, __requestType, __deleteReasons)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegisterSmsFragmentArgs {
      // Values come back through the handle's generic getter and are taken as the declared type of
      // each local.
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      // The type is nullable here because a SavedStateHandle can store null under a present key.
      // An Int argument therefore needs its own null check, which Bundle.getInt does not.
      val __smsCode : Int?
      if (savedStateHandle.contains("smsCode")) {
        __smsCode = savedStateHandle["smsCode"]
        if (__smsCode == null) {
          throw IllegalArgumentException("Argument \"smsCode\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"smsCode\" is missing and does not have an android:defaultValue")
      }
      val __requestType : Int?
      if (savedStateHandle.contains("requestType")) {
        __requestType = savedStateHandle["requestType"]
        if (__requestType == null) {
          throw IllegalArgumentException("Argument \"requestType\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"requestType\" is missing and does not have an android:defaultValue")
      }
      val __deleteReasons : String?
      if (savedStateHandle.contains("deleteReasons")) {
        __deleteReasons = savedStateHandle["deleteReasons"]
        if (__deleteReasons == null) {
          throw IllegalArgumentException("Argument \"deleteReasons\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deleteReasons\" is missing and does not have an android:defaultValue")
      }
      return RegisterSmsFragmentArgs(__phoneNumber, __smsCode, __requestType, __deleteReasons)
    }
  }
}
