/*
 * Builds the NavDirections for three moves out of the payment method screen: adding or retrying a
 * card, setting a fixed voucher address, and opening billing details. Each companion factory wraps
 * its arguments in a private data class, whose actionId names the navigation action and whose
 * arguments getter packs a new Bundle on every read. Keys written here must match what each
 * destination reads. Being data classes, two directions with equal arguments compare equal.
 */
package eu.velromex.client.main.menu.payment

import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.VoucherDestinations
import java.io.Serializable

class PaymentMethodFragmentDirections private constructor() {
  /**
   * paymentId and cardId default to 0. AddCardFragment treats a non-zero paymentId as a payment
   * retry: paymentId 17 with cardId 5 retries using card 5, while 0 opens the add-card form.
   */
  private data class ToAddCardFragment(
    val title: String,
    val paymentId: Long = 0L,
    val cardId: Long = 0L
  ) : NavDirections {
    override val actionId: Int = R.id.toAddCardFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putLong("paymentId", this.paymentId)
        result.putLong("cardId", this.cardId)
        return result
      }
  }

  private data class ToSetFixedAddressFragment(
    val voucherDestinations: VoucherDestinations,
    val currentLocation: Location?
  ) : NavDirections {
    override val actionId: Int = R.id.toSetFixedAddressFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // voucherDestinations is required, and its class must be Parcelable or Serializable;
        // otherwise building the arguments throws UnsupportedOperationException when navigation
        // reads them.
        if (Parcelable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
          result.putParcelable("voucherDestinations", this.voucherDestinations as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VoucherDestinations::class.java)) {
          result.putSerializable("voucherDestinations", this.voucherDestinations as Serializable)
        } else {
          throw UnsupportedOperationException(VoucherDestinations::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // android.location.Location implements Parcelable, so the first branch runs, and a null
        // currentLocation is stored as a null entry rather than left out.
        if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
          result.putParcelable("currentLocation", this.currentLocation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
          result.putSerializable("currentLocation", this.currentLocation as Serializable?)
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ToBillingDetails(
    val operationMode: Int,
    val selectedCard: Card?
  ) : NavDirections {
    override val actionId: Int = R.id.toBillingDetails

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // These keys are snake_case ("operation_mode", "selected_card"), unlike the property
        // names, so the billing details destination must read them under these exact spellings.
        result.putInt("operation_mode", this.operationMode)
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
          result.putParcelable("selected_card", this.selectedCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
          result.putSerializable("selected_card", this.selectedCard as Serializable?)
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Only this factory has defaults. The other two require every argument, though their nullable
     * parameters accept null.
     */
    fun toAddCardFragment(
      title: String,
      paymentId: Long = 0L,
      cardId: Long = 0L
    ): NavDirections = ToAddCardFragment(title, paymentId, cardId)

    fun toSetFixedAddressFragment(
      voucherDestinations: VoucherDestinations,
      currentLocation: Location?
    ): NavDirections = ToSetFixedAddressFragment(voucherDestinations, currentLocation)

    fun toBillingDetails(
      operationMode: Int,
      selectedCard: Card?
    ): NavDirections = ToBillingDetails(operationMode, selectedCard)
  }
}
