package eu.velromex.library.network.exceptions

/**
 * The client still owes [value] from the payment [paymentId].
 */
class PositiveDebtException(val value: Double, val paymentId: Long) : GenericException()
