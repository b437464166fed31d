/*
 * Offers the one navigation action from the terms and conditions screen to phone registration,
 * with no arguments.
 */
package eu.velromex.client.main.menu.termsconds

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import eu.velromex.client.R

class TermsConditionsFragmentDirections private constructor() {
  companion object {
    fun toRegisterPhoneFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toRegisterPhoneFragment)
  }
}
