/*
 * Builds navigation actions out of the card selector. Each private data class holds one action's
 * arguments and builds a Bundle from them when arguments is read. Because the classes and the
 * outer constructor are private, the companion factories are the only way to create these actions.
 */
package eu.velromex.client.main.menu.payment.cardselector

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.library.repository.model.payment.Card
import java.io.Serializable

class CardPaymentSelectorFragmentDirections private constructor() {
  private data class ToAddCardFragment(
    public val title: String,
    public val paymentId: Long = 0L,
    public val cardId: Long = 0L,
  ) : NavDirections {
    public override val actionId: Int = R.id.toAddCardFragment

    /**
     * A new Bundle is built on every read. Its keys must match the destination's argument names,
     * and paymentId and cardId are 0 when not given.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putLong("paymentId", this.paymentId)
        result.putLong("cardId", this.cardId)
        return result
      }
  }

  private data class ToBillingDetails(
    public val operationMode: Int,
    public val selectedCard: Card?,
  ) : NavDirections {
    public override val actionId: Int = R.id.toBillingDetails

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putInt("operation_mode", this.operationMode)
        // The Card storage is chosen at runtime: Parcelable first, then Serializable, otherwise
        // reading the arguments throws. A null card is stored as null.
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

  public companion object {
    public fun toAddCardFragment(
      title: String,
      paymentId: Long = 0L,
      cardId: Long = 0L,
    ): NavDirections = ToAddCardFragment(title, paymentId, cardId)

    /**
     * selectedCard may be null and is passed on as given.
     */
    public fun toBillingDetails(operationMode: Int, selectedCard: Card?): NavDirections =
        ToBillingDetails(operationMode, selectedCard)
  }
}
