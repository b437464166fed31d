package eu.velromex.library.storage.dao

import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.payment.PaymentType
import java.io.Serializable

/**
 * The rider's account as stored on the device. An empty instance means no account.
 */
data class ClientAccountDao(
    var userId: Long? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var photoUrl: String? = null,
    var starRating: Float? = null,
    var sessionTimeout: Int? = null,
    var acceptTimeout: Int? = null,
    var pollInterval: Int? = null,
    var locationUpdate: LocationUpdateDao? = null,
    var welcomeBanner: WelcomeBannerDao? = null,
    var hotelNote: String? = null,
    var hotelPickup: AddressDao? = null,
    var broadcastGroups: List<BroadcastGroupDao>? = null,
    var cancelReasons: Map<String, List<String>>? = null,
    var pushIdentifier: String? = null,
    var pushToken: String? = null,
    var mobileService: String? = null,
    var transferOptions: ClientTransferRequestOptionsDao? = null,
    var paymentProfile: PaymentProfile? = null,
    var chatSuggestions: List<String>? = null,
    var emailVerified: Boolean? = null,
    var password: String? = null,
    var fixedVoucherValues: List<Double> = emptyList(),
    var allowedPaymentTypes: List<PaymentType> = emptyList()
) : Serializable
