/*
 * Returned for the error voucherNotValid as one shared object.
 */
package eu.velromex.library.network.exceptions

object VoucherNotValidException : GenericException()
