/*
 * Builds the NavDirections for the three destinations reachable from the profile screen. Only the
 * My Account action carries arguments; the other two are plain action ids with no arguments.
 */
package eu.velromex.client.main.menu.account.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R

class ProfileFragmentDirections private constructor() {
  private data class ToNavMyAccount(
    val isRegistration: Boolean = false,
    val isDeleteEnabled: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.toNavMyAccount

    /**
     * Each read builds a new Bundle whose keys match the argument names, so the receiving screen
     * must read the same keys.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRegistration", this.isRegistration)
        result.putBoolean("isDeleteEnabled", this.isDeleteEnabled)
        return result
      }
  }

  companion object {
    fun toNavMyAccount(isRegistration: Boolean = false, isDeleteEnabled: Boolean = true):
        NavDirections = ToNavMyAccount(isRegistration, isDeleteEnabled)

    fun toDeleteAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toDeleteAccountFragment)

    fun toFavoriteAddressesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toFavoriteAddressesFragment)
  }
}
