/*
 * Offers the one navigation action from the privacy policy screen to terms and conditions, with no
 * arguments.
 */
package eu.velromex.client.main.menu.privacypolicy

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import eu.velromex.client.R

class PrivacyPolicyFragmentDirections private constructor() {
  companion object {
    fun toTermsConditionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toTermsConditionsFragment)
  }
}
