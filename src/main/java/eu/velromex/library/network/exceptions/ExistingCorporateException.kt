/*
 * The singleton parseErrorMessage returns when the error field reads existingCorporate.
 */
package eu.velromex.library.network.exceptions

object ExistingCorporateException : GenericException()
