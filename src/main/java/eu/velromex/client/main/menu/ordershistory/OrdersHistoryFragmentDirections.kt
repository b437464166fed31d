/*
 * Builds the navigation actions that leave the order history screen: one to order details that
 * carries arguments, and one to the blocked drivers list that carries none. The class cannot be
 * instantiated, so callers use the companion factories, which default the details source to
 * SIDE_MENU.
 */
package eu.velromex.client.main.menu.ordershistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.client.main.menu.ordershistory.details.ReviewSource
import eu.velromex.library.repository.model.history.OrderHistoryItem
import java.io.Serializable

class OrdersHistoryFragmentDirections private constructor() {
  private data class ToNavOrderDetails(
    val orderItem: OrderHistoryItem,
    val sourceType: ReviewSource = ReviewSource.SIDE_MENU
  ) : NavDirections {
    override val actionId: Int = R.id.toNavOrderDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type checks look at the declared classes, so the same branch runs on every call.
        // Parcelable wins when both interfaces apply, and a type with neither throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putParcelable("orderItem", this.orderItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderHistoryItem::class.java)) {
          result.putSerializable("orderItem", this.orderItem as Serializable)
        } else {
          throw UnsupportedOperationException(OrderHistoryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike orderItem, a sourceType that is neither Parcelable nor Serializable is left out
        // of the Bundle without an error.
        if (Parcelable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          result.putParcelable("sourceType", this.sourceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReviewSource::class.java)) {
          result.putSerializable("sourceType", this.sourceType as Serializable)
        }
        return result
      }
  }

  companion object {
    fun toNavOrderDetails(orderItem: OrderHistoryItem,
        sourceType: ReviewSource = ReviewSource.SIDE_MENU): NavDirections =
        ToNavOrderDetails(orderItem, sourceType)

    fun toBlockedDriversList(): NavDirections = ActionOnlyNavDirections(R.id.toBlockedDriversList)
  }
}
