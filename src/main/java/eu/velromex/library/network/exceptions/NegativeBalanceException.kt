/*
 * Singleton that parseErrorMessage returns for the error negativeBalance, carrying no amount.
 */
package eu.velromex.library.network.exceptions

object NegativeBalanceException : GenericException()
