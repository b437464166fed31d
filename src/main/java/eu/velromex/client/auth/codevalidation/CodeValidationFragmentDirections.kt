/*
 * Builds the navigation action to the account screen; callers can get it only through the
 * companion factory, as the outer constructor and the data class are private.
 */
package eu.velromex.client.auth.codevalidation

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.velromex.client.R

class CodeValidationFragmentDirections private constructor() {
  private data class ToMyAccountFragment(
    val isRegistration: Boolean = true,
    val isDeleteEnabled: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.toMyAccountFragment

    /**
     * Each read builds a new Bundle under these exact key names; by default isRegistration is true
     * and isDeleteEnabled is false.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRegistration", isRegistration)
        result.putBoolean("isDeleteEnabled", isDeleteEnabled)
        return result
      }
  }

  companion object {
    fun toMyAccountFragment(
      isRegistration: Boolean = true,
      isDeleteEnabled: Boolean = false
    ): NavDirections = ToMyAccountFragment(isRegistration, isDeleteEnabled)
  }
}
