package eu.velromex.library.storage.sharedprefs

import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.account.FavouriteAddress
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.storage.dao.AddressDao
import eu.velromex.library.storage.dao.BroadcastGroupDao
import eu.velromex.library.storage.dao.ClientAccountDao
import eu.velromex.library.storage.dao.ClientTransferRequestOptionsDao
import eu.velromex.library.storage.dao.LocationUpdateDao
import eu.velromex.library.storage.dao.WelcomeBannerDao

/**
 * The rider's account kept on the device.
 */
interface ClientAccountStorage {

    /** The stored account, or an empty one when there is none. */
    fun readAccount(): ClientAccountDao

    /** Stores the values given; a null leaves the stored value as it is. */
    fun updateAccount(
        userId: Long? = null,
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        phone: String? = null,
        photoUrl: String? = null,
        starRating: Float? = null,
        sessionTimeout: Int? = null,
        acceptTimeout: Int? = null,
        pollInterval: Int? = null,
        locationUpdate: LocationUpdateDao? = null,
        welcomeBanner: WelcomeBannerDao? = null,
        hotelNote: String? = null,
        hotelPickup: AddressDao? = null,
        broadcastGroups: List<BroadcastGroupDao>? = null,
        cancelReasons: Map<String, List<String>>? = null,
        pushIdentifier: String? = null,
        pushToken: String? = null,
        mobileService: String? = null,
        transferOptions: ClientTransferRequestOptionsDao? = null,
        paymentProfile: PaymentProfile? = null,
        chatSuggestions: List<String>? = null,
        emailVerified: Boolean? = null,
        password: String? = null,
        fixedVoucherValues: List<Double>? = null,
        allowedPaymentTypes: List<PaymentType>? = null
    )

    fun removeAccount()

    /** The favourite addresses older versions kept on the device, to move to the server. */
    fun getFavoriteAddresses(): List<FavouriteAddress>

    fun clearFavoriteAddresses()
}
