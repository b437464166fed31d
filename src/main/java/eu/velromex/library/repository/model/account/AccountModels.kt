package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.order.Address
import java.io.Serializable

data class CallInfoModel(
    val callerMask: String
) : Serializable

data class ClientSmsResponse(
    val userId: Long?,
    val code: Int? = null
)

data class DeleteClientResponse(
    val status: Int?,
    val code: Int? = null
)

data class EmailStatus(
    val valid: Boolean
)

/**
 * A favourite address on the server, under its alias. The predefined ones (home, work) have
 * aliases marked "~`name`~"; tagType puts them before the ones the user named.
 */
data class FavoriteAddress(
    val alias: String,
    val notes: String = "",
    val address: Address
) : Serializable {
    val tagType: Int
        get() = if (alias.startsWith("~`") && alias.endsWith("`~")) 0 else 1

    val title: String
        get() = alias
}

/**
 * Login details: a user name (phone or email) and password, or for drivers an external id, and
 * the taximeter's serial and driver ids.
 */
data class LoginModel(
    val userName: String? = null,
    val password: String? = null,
    val externalId: Long? = null,
    val userId: Long? = null,
    var equinoxSerialId: String? = null,
    var equinoxDriverId: String? = null,
    val termsCondsAccepted: Boolean? = null,
    val privacyPolicyAccepted: Boolean? = null
)

enum class Channel(val value: String) {
    SMS("sms"),
    WhatsApp("whatsapp")
}

enum class ConsentType {
    TC, PP, TC_AND_PP
}

enum class PaymentProfile(val value: String) {
    PERSONAL("PERSONAL"),
    BUSINESS("BUSINESS");

    companion object {
        fun fromString(value: String?): PaymentProfile? = entries.find { it.value == value }
    }
}
