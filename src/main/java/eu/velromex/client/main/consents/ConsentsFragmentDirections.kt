/*
 * Builds argument-free NavDirections for the toTermsConditionsFragment and toPrivacyPolicyFragment
 * action ids. The private constructor leaves the companion functions as the only way in.
 */
package eu.velromex.client.main.consents

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R

class ConsentsFragmentDirections private constructor() {
  companion object {
    fun toTermsConditionsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toTermsConditionsFragment)

    fun toPrivacyPolicyFragment(): NavDirections = ActionOnlyNavDirections(R.id.toPrivacyPolicyFragment)
  }
}
