/*
 * Provides the one navigation move from account deletion to code validation. It packs the phone
 * number, email address, code, request type and delete reasons into a Bundle that is built anew
 * each time the arguments are read.
 */
package eu.velromex.client.main.menu.account.delete

import android.os.Bundle
import androidx.navigation.NavDirections
import eu.velromex.client.R

class DeleteAccountFragmentDirections private constructor() {
  private data class ToCodeValidationFragment(
    val phoneNumber: String?,
    val emailAddress: String?,
    val code: Int,
    val requestType: Int,
    val deleteReasons: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.toCodeValidationFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Both contact fields are nullable and are written even when null, so the destination
        // finds the key present with a null value rather than missing.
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
  }
}
