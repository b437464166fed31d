/*
 * Builds the navigation actions from the order start screen: a plain action to the trip screen,
 * and one to the retry payment screen that carries a debt.
 */
package eu.velromex.client.main.order.start

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R
import eu.velromex.library.repository.model.account.Debt
import java.io.Serializable

class OrderStartFragmentDirections private constructor() {
  private data class ToRetryPaymentFragment(
    val debt: Debt
  ) : NavDirections {
    override val actionId: Int = R.id.toRetryPaymentFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The debt is stored under the key "debt" as Serializable. The cast throws if Debt does
        // not implement Serializable.
        result.putSerializable("debt", this.debt as Serializable)
        return result
      }
  }

  companion object {
    fun toOrderTripFragment(): NavDirections = ActionOnlyNavDirections(R.id.toOrderTripFragment)

    fun toRetryPaymentFragment(debt: Debt): NavDirections = ToRetryPaymentFragment(debt)
  }
}
