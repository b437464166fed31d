/*
 * Builds the navigation actions that leave the phone registration screen: one carries the code
 * validation arguments in a Bundle, and the other two carry none.
 */
package eu.velromex.client.auth.phone

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import eu.velromex.client.R

class RegisterPhoneFragmentDirections private constructor() {
  private data class ToCodeValidationFragment(
    val phoneNumber: String?,
    val emailAddress: String?,
    val code: Int,
    val requestType: Int,
    val deleteReasons: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.toCodeValidationFragment

    /**
     * A new Bundle is built on each read. Its keys must match the argument names the code
     * validation destination reads, and deleteReasons is always present, empty by default.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        result.putString("emailAddress", this.emailAddress)
        result.putInt("code", this.code)
        result.putInt("requestType", this.requestType)
        result.putString("deleteReasons", this.deleteReasons)
        return result
      }
  }

  companion object {
    fun toCodeValidationFragment(
      phoneNumber: String?,
      emailAddress: String?,
      code: Int,
      requestType: Int,
      deleteReasons: String = ""
    ): NavDirections = ToCodeValidationFragment(phoneNumber, emailAddress, code, requestType, deleteReasons)

    /**
     * These actions pass no arguments.
     */
    fun toTermsConditionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toTermsConditionsFragment)

    fun toPrivacyPolicyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toPrivacyPolicyFragment)
  }
}
