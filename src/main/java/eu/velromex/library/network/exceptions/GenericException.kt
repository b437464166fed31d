package eu.velromex.library.network.exceptions

import org.json.JSONObject

/**
 * An error the server sent in the "error" field of a reply. Known errors have their own subclass;
 * any other keeps the reply's "message" (or the error itself) and its "errorCode".
 */
open class GenericException(
    override val message: String? = null,
    val errorCode: Int? = null
) : RuntimeException() {

    fun parseErrorMessage(json: JSONObject): GenericException {
        val error = json.optString("error")
        val errorCode = if (json.has("errorCode")) json.optInt("errorCode") else null
        return when (error) {
            "clientNotRegistered" -> ClientNotRegisteredException
            "accountBanned" -> AccountBannedException
            "pendingApproval" -> PendingApprovalException
            "registrationPending" -> RegistrationPendingException
            "invalidCode" -> InvalidCodeException
            "missingInstance" -> MissingInstanceException
            "emailAlreadyVerified" -> EmailAlreadyVerifiedException
            "wrongPassword" -> WrongPasswordException
            "invalidId" -> InvalidIdException
            "invalidDestination" -> InvalidDestinationException
            "voucherNotValid" -> VoucherNotValidException
            "negativeBalance" -> NegativeBalanceException
            "positiveDebt" -> PositiveDebtException(json.optDouble("value", 0.0), json.optLong("paymentId"))
            "paymentFailed" -> PaymentFailedException(errorCode)
            "existingEnrollment" -> ExistingEnrollmentException
            "existingCorporate" -> ExistingCorporateException
            "transferConflict" -> TransferConflictException
            "driverExisting" -> DriverExistingException
            else -> GenericException(json.optString("message").ifEmpty { error }, errorCode)
        }
    }
}

/**
 * True when the server no longer has this device's instance, so the caller must log in again
 * before retrying; other errors are not worth a new login.
 */
fun Throwable.shouldThrow(): Boolean = this is MissingInstanceException

@JvmName("shouldThrowFor")
fun shouldThrow(throwable: Throwable): Boolean = throwable.shouldThrow()
