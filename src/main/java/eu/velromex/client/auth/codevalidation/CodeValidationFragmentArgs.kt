/*
 * Navigation arguments for the code validation screen, written to and read back from a Bundle or a
 * SavedStateHandle under the same five keys. phoneNumber, emailAddress, code and requestType must
 * be present on read, though the two strings may hold null. deleteReasons is optional and defaults
 * to an empty string, but it may not be null when present. Both readers throw
 * IllegalArgumentException on a missing required key or a forbidden null, so the key names must
 * stay identical across all four methods.
 */
package eu.velromex.client.auth.codevalidation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CodeValidationFragmentArgs(
  val phoneNumber: String?,
  val emailAddress: String?,
  val code: Int,
  val requestType: Int,
  val deleteReasons: String = ""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("phoneNumber", this.phoneNumber)
    result.putString("emailAddress", this.emailAddress)
    result.putInt("code", this.code)
    result.putInt("requestType", this.requestType)
    result.putString("deleteReasons", this.deleteReasons)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("phoneNumber", this.phoneNumber)
    result.set("emailAddress", this.emailAddress)
    result.set("code", this.code)
    result.set("requestType", this.requestType)
    result.set("deleteReasons", this.deleteReasons)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CodeValidationFragmentArgs {
      bundle.setClassLoader(CodeValidationFragmentArgs::class.java.classLoader)
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        // A key that is present with a null value is accepted for the two nullable strings.
        __phoneNumber = bundle.getString("phoneNumber")
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __emailAddress : String?
      if (bundle.containsKey("emailAddress")) {
        __emailAddress = bundle.getString("emailAddress")
      } else {
        throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
      }
      val __code : Int
      if (bundle.containsKey("code")) {
        // Only the key's presence is checked; getInt gives 0 when the stored value is not an Int.
        __code = bundle.getInt("code")
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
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
        __deleteReasons = ""
      }
      // Values are passed in the constructor's declared order.
      return CodeValidationFragmentArgs(__phoneNumber, __emailAddress, __code, __requestType, __deleteReasons)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CodeValidationFragmentArgs {
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      val __emailAddress : String?
      if (savedStateHandle.contains("emailAddress")) {
        __emailAddress = savedStateHandle["emailAddress"]
      } else {
        throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
      }
      val __code : Int?
      if (savedStateHandle.contains("code")) {
        __code = savedStateHandle["code"]
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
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
        __deleteReasons = ""
      }
      return CodeValidationFragmentArgs(__phoneNumber, __emailAddress, __code, __requestType, __deleteReasons)
    }
  }
}
