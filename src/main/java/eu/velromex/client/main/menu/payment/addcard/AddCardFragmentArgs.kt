/*
 * Navigation arguments for the add-card screen: a required title and two Long ids that default to
 * 0. Only plain types are stored, so no Parcelable or Serializable checks are needed. Both writers
 * use the keys "title", "paymentId" and "cardId", which both readers look up.
 */
package eu.velromex.client.main.menu.payment.addcard

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddCardFragmentArgs(
  val title: String,
  val paymentId: Long = 0L,
  val cardId: Long = 0L
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putLong("paymentId", this.paymentId)
    result.putLong("cardId", this.cardId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("title", this.title)
    result.set("paymentId", this.paymentId)
    result.set("cardId", this.cardId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddCardFragmentArgs {
      bundle.setClassLoader(AddCardFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        // Title has no default: a missing key and a null value both throw
        // IllegalArgumentException, with different messages.
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      // Absent ids read as 0L, which AddCardFragment takes as add mode; for example, a Bundle
      // holding only a title gives (title, 0, 0).
      val __paymentId : Long = if (bundle.containsKey("paymentId")) bundle.getLong("paymentId") else 0L
      val __cardId : Long = if (bundle.containsKey("cardId")) bundle.getLong("cardId") else 0L
      return AddCardFragmentArgs(__title, __paymentId, __cardId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddCardFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      // A present but null id throws here. The Bundle path never meets that case, because getLong
      // yields 0L for any missing or mismatched value.
      val __paymentId : Long? = if (savedStateHandle.contains("paymentId")) savedStateHandle["paymentId"] else 0L
      if (__paymentId == null) {
        throw IllegalArgumentException("Argument \"paymentId\" of type long does not support null values")
      }
      val __cardId : Long? = if (savedStateHandle.contains("cardId")) savedStateHandle["cardId"] else 0L
      if (__cardId == null) {
        throw IllegalArgumentException("Argument \"cardId\" of type long does not support null values")
      }
      return AddCardFragmentArgs(__title, __paymentId, __cardId)
    }
  }
}
