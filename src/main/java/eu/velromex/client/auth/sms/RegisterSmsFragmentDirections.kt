/*
 * Builds the navigation action from the SMS screen to the account screen. The private constructor
 * and the private data class mean callers get a NavDirections only through toMyAccountFragment.
 * Its defaults describe a registration with deletion turned off.
 */
package eu.velromex.client.auth.sms

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.velromex.client.R

class RegisterSmsFragmentDirections private constructor() {
  private data class ToMyAccountFragment(
    val isRegistration: Boolean = true,
    val isDeleteEnabled: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.toMyAccountFragment

    /**
     * A new Bundle is built on each access, and both booleans are always written, even when they
     * hold their defaults.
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
    fun toMyAccountFragment(isRegistration: Boolean = true, isDeleteEnabled: Boolean = false):
        NavDirections = ToMyAccountFragment(isRegistration, isDeleteEnabled)
  }
}
