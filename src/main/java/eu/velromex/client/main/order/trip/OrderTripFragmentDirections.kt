/*
 * Builds the navigation action from the trip screen to the order details screen, with the history
 * item and a review source that defaults to SIDE_MENU.
 */
package eu.velromex.client.main.order.trip

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.client.main.menu.ordershistory.details.ReviewSource
import eu.velromex.library.repository.model.history.OrderHistoryItem
import java.io.Serializable

class OrderTripFragmentDirections private constructor() {
  private data class ToNavOrderDetails(
    val orderItem: OrderHistoryItem,
    val sourceType: ReviewSource = ReviewSource.SIDE_MENU
  ) : NavDirections {
    override val actionId: Int = R.id.toNavOrderDetails

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The argument type is checked at run time, and Parcelable wins when both apply. A history
        // item that is neither makes reading the arguments throw.
        if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putParcelable("orderItem", this.orderItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putSerializable("orderItem", this.orderItem as Serializable)
        } else {
          throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike orderItem, a source type that is neither Parcelable nor Serializable is left out
        // of the bundle without an error.
        if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          result.putParcelable("sourceType", this.sourceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          result.putSerializable("sourceType", this.sourceType as Serializable)
        }
        return result
      }
  }

  companion object {
    fun toNavOrderDetails(
      orderItem: OrderHistoryItem,
      sourceType: ReviewSource = ReviewSource.SIDE_MENU
    ): NavDirections = ToNavOrderDetails(orderItem, sourceType)
  }
}
