/*
 * Holds one client account's profile, timing settings, order and kiosk data, payment setup,
 * consent versions and chat suggestions in a single Java-serializable value whose every property
 * is nullable and defaults to null, so callers can build it from any subset of fields.
 */
package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.BroadcastGroup
import eu.velromex.library.repository.model.order.LocationUpdate
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.repository.model.order.WelcomeBanner
import eu.velromex.library.repository.model.payment.PaymentMethods
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestOptionsModel
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the var ones, so
 * changing a field such as token or email after storing the object in a hash-based set or map
 * leaves it under a stale hash. Java serialization also needs every non-null property value to be
 * Serializable, or writing fails with NotSerializableException.
 */
data class ClientModel(
    val userId: Long? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    val phone: String? = null,
    val photoUrl: String? = null,
    val rating: Float? = null,
    val sessionTimeout: Int? = null,
    val acceptTimeout: Int? = null,
    val pollInterval: Int? = null,
    val locationUpdate: LocationUpdate? = null,
    val welcomeBanner: WelcomeBanner? = null,
    val orderDetails: OrderDetails? = null,
    val kioskNotes: String? = null,
    val kioskPickup: Address? = null,
    val debt: Debt? = null,
    val broadcastGroups: List<BroadcastGroup>? = null,
    val cancelReasons:  Map<String, List<String>>? = null,
    var paymentMethods: PaymentMethods? = null,
    var identifier: String? = null,
    var token: String? = null,
    var mobileService: String? = null,
    val transferOptions: ClientTransferRequestOptionsModel? = null,
    var fixedVoucherValues: List<Double>? = null,
    var allowedPaymentTypes: List<PaymentType>? = null,
    var paymentProfile: PaymentProfile? = null,
    val privacyPolicyNewV: Boolean? = null,
    val privacyPolicyVersion: String? = null,
    val termsCondsNewV: Boolean? = null,
    val termsCondsVersion: String? = null,
    val chatSuggestions: List<String>? = null,
    val emailConfirmed: Boolean? = null
) : Serializable
