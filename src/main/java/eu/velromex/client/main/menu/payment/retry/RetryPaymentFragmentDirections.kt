/*
 * Builds the navigation action from the retry payment screen to the add card screen, packing a
 * title and two ids into the argument bundle.
 */
package eu.velromex.client.main.menu.payment.retry

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.velromex.client.R

class RetryPaymentFragmentDirections private constructor() {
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
        // When they are not given, paymentId and cardId are put as 0, so both keys are always
        // present in the bundle.
        result.putLong("paymentId", this.paymentId)
        result.putLong("cardId", this.cardId)
        return result
      }
  }

  companion object {
    fun toAddCardFragment(
      title: String,
      paymentId: Long = 0L,
      cardId: Long = 0L
    ): NavDirections = ToAddCardFragment(title, paymentId, cardId)
  }
}
