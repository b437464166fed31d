package eu.velromex.library.network.exceptions

/**
 * errorCode 502 means the card asks for a 3-D Secure check.
 */
class PaymentFailedException(errorCode: Int?) : GenericException(errorCode = errorCode)
