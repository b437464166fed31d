/*
 * Builds argument-free NavDirections for the toDeleteAccountFragment action. The private
 * constructor leaves the companion function as the only way in.
 */
package eu.velromex.client.main.menu.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R

class MyAccountFragmentDirections private constructor() {
  companion object {
    fun toDeleteAccountFragment(): NavDirections = ActionOnlyNavDirections(R.id.toDeleteAccountFragment)
  }
}
