/*
 * Builds the navigation action from the billing details screen to the card payment selector and
 * carries the billing info along. The public factory returns a private NavDirections type. That
 * type rebuilds its arguments Bundle on every read, under the billing_info key that
 * CardPaymentSelectorFragmentArgs reads.
 */
package eu.velromex.client.main.menu.payment.details

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import eu.velromex.client.R
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus

import java.io.Serializable

class BillingDetailsFragmentDirections private constructor() {
  private data class ToCardPaymentSelector(
    val billingInfo: SaveBillingInfoStatus?
  ) : NavDirections {
    override val actionId: Int = R.id.toCardPaymentSelector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // As in the args class, Parcelable is preferred over Serializable. A type that is neither
        // throws when the arguments are read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
          result.putParcelable("billing_info", this.billingInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SaveBillingInfoStatus::class.java)) {
          result.putSerializable("billing_info", this.billingInfo as Serializable?)
        } else {
          throw UnsupportedOperationException(SaveBillingInfoStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toCardPaymentSelector(billingInfo: SaveBillingInfoStatus?): NavDirections =
        ToCardPaymentSelector(billingInfo)
  }
}
