/*
 * Carries the navigation arguments of the order details screen: a required OrderHistoryItem and a
 * ReviewSource that falls back to SIDE_MENU. toBundle and toSavedStateHandle write both under the
 * keys "orderItem" and "sourceType", and fromBundle and fromSavedStateHandle read the same keys
 * back, so all four must agree on key names and defaults. Each value is stored as Parcelable when
 * its class implements Parcelable, and as Serializable otherwise. The test is made on the class,
 * not on the instance, so every call takes the same branch. A missing or null orderItem makes both
 * readers throw IllegalArgumentException.
 */
package eu.velromex.client.main.menu.ordershistory

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import eu.velromex.library.repository.model.history.OrderHistoryItem
import java.io.Serializable

data class OrderDetailsFragmentArgs(
  val orderItem: OrderHistoryItem,
  val sourceType: ReviewSource = ReviewSource.SIDE_MENU
) : NavArgs {
  /**
   * Builds a new Bundle on each call. orderItem must be Parcelable or Serializable, or this throws
   * UnsupportedOperationException. sourceType has no throwing else branch, so a type that is
   * neither would leave its key out, and both readers would then yield SIDE_MENU.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried first, so a class implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
      result.putParcelable("orderItem", this.orderItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
      result.putSerializable("orderItem", this.orderItem as Serializable)
    } else {
      throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java)) {
      result.putParcelable("sourceType", this.sourceType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
      result.putSerializable("sourceType", this.sourceType as Serializable)
    }
    return result
  }

  /**
   * Writes the same keys with the same branches as toBundle into a fresh SavedStateHandle, so
   * fromSavedStateHandle can read the result back.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
      result.set("orderItem", this.orderItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
      result.set("orderItem", this.orderItem as Serializable)
    } else {
      throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java)) {
      result.set("sourceType", this.sourceType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
      result.set("sourceType", this.sourceType as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderDetailsFragmentArgs {
      // Sets the class loader before any read so the Bundle can rebuild app classes stored as
      // Parcelable or Serializable; without it those entries may fail to unmarshal.
      bundle.setClassLoader(OrderDetailsFragmentArgs::class.java.classLoader)
      val __orderItem : OrderHistoryItem?
      if (bundle.containsKey("orderItem")) {
        // The class check is repeated on read only to decide whether reading is allowed at all;
        // Bundle.get returns whichever kind was stored.
        if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java) ||
            Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          // This is a cast to a nullable type: a stored null passes through to the null check
          // below, while a value of another class throws ClassCastException.
          __orderItem = bundle.get("orderItem") as OrderHistoryItem?
        } else {
          throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just like a missing key, though with a
        // different message.
        if (__orderItem == null) {
          throw IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue")
      }
      // sourceType is optional: an absent key gives SIDE_MENU, but a key present with null still
      // throws. For example, a Bundle holding only orderItem yields (item, SIDE_MENU).
      val __sourceType : ReviewSource?
      if (bundle.containsKey("sourceType")) {
        if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java) ||
            Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          __sourceType = bundle.get("sourceType") as ReviewSource?
        } else {
          throw UnsupportedOperationException(ReviewSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__sourceType == null) {
          throw IllegalArgumentException("Argument \"sourceType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __sourceType = ReviewSource.SIDE_MENU
      }
      return OrderDetailsFragmentArgs(__orderItem, __sourceType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderDetailsFragmentArgs {
      // Reads the same keys under the same rules as fromBundle, but from a SavedStateHandle, which
      // needs no class loader step.
      val __orderItem : OrderHistoryItem?
      if (savedStateHandle.contains("orderItem")) {
        if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java) ||
            Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          __orderItem = savedStateHandle["orderItem"]
        } else {
          throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__orderItem == null) {
          throw IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue")
      }
      val __sourceType : ReviewSource?
      if (savedStateHandle.contains("sourceType")) {
        if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java) ||
            Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          __sourceType = savedStateHandle["sourceType"]
        } else {
          throw UnsupportedOperationException(ReviewSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__sourceType == null) {
          throw IllegalArgumentException("Argument \"sourceType\" is marked as non-null but was passed a null value")
        }
      } else {
        // Matches the constructor's default, so an absent key and an omitted argument produce the
        // same arguments.
        __sourceType = ReviewSource.SIDE_MENU
      }
      return OrderDetailsFragmentArgs(__orderItem, __sourceType)
    }
  }
}
