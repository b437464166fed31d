/*
 * Builds the navigation action that opens order details from the blocked-drivers screen, storing
 * the order item and review source in a Bundle under the keys "orderItem" and "sourceType". Both
 * constructors are private, so callers get the action only through the companion factory.
 */
package eu.velromex.client.main.menu.ordershistory.blockeddrivers

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import eu.velromex.client.R
import eu.velromex.client.main.menu.ordershistory.details.ReviewSource
import eu.velromex.library.repository.model.history.OrderHistoryItem

import java.io.Serializable

class BlockedDriversFragmentDirections private constructor() {
  private data class ToNavOrderDetails(
    val orderItem: OrderHistoryItem,
    val sourceType: ReviewSource = ReviewSource.SIDE_MENU
  ) : NavDirections {
    override val actionId: Int = R.id.toNavOrderDetails

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The branch is chosen from the declared class, not the runtime object: Parcelable wins over
      // Serializable, and if OrderHistoryItem is neither, reading arguments throws.
      if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
        result.putParcelable("orderItem", this.orderItem as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
        result.putSerializable("orderItem", this.orderItem as Serializable)
      } else {
        throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Unlike orderItem, there is no error branch here, so if ReviewSource is neither Parcelable
      // nor Serializable the key is just left out.
      if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java)) {
        result.putParcelable("sourceType", this.sourceType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
        result.putSerializable("sourceType", this.sourceType as Serializable)
      }
      return result
    }
  }

  companion object {
    /**
     * When sourceType is omitted, the action defaults to SIDE_MENU.
     */
    fun toNavOrderDetails(
      orderItem: OrderHistoryItem,
      sourceType: ReviewSource = ReviewSource.SIDE_MENU
    ): NavDirections = ToNavOrderDetails(orderItem, sourceType)
  }
}
