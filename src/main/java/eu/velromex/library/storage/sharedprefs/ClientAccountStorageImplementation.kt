/*
 * Stores the client account as one Gson JSON string in SharedPrefsStorage and reads favourite
 * addresses from a second key. readAccount decodes the string and falls back to an empty
 * ClientAccountDao. updateAccount is a read-modify-write: it reads through readAccount, copies in
 * each non-null argument and writes the whole object back. The account methods are synchronized on
 * the instance, but the favourite-address methods are not.
 */
package eu.velromex.library.storage.sharedprefs

import eu.velromex.library.repository.model.payment.PaymentType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eu.velromex.library.repository.model.account.FavouriteAddress
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.account.toFavouriteAddress
import eu.velromex.library.storage.dao.AddressDao
import eu.velromex.library.storage.dao.BroadcastGroupDao
import eu.velromex.library.storage.dao.ClientAccountDao
import eu.velromex.library.storage.dao.ClientTransferRequestOptionsDao
import eu.velromex.library.storage.dao.FavouriteAddressDao
import eu.velromex.library.storage.dao.LocationUpdateDao
import eu.velromex.library.storage.dao.WelcomeBannerDao

/**
 * Keeps the account as JSON in [sharedPrefsStorage].
 */
class ClientAccountStorageImplementation(
    private val sharedPrefsStorage: SharedPrefsStorage
) : ClientAccountStorage {

    private companion object {
        // The keys SharedPrefsKey.ClientAccount and SharedPrefsKey.FavoriteAddress name.
        const val ACCOUNT_KEY = "client_account"
        const val FAVORITE_ADDRESS_KEY = "favourite_address"
    }

    private val gson = Gson()

    /**
     * A missing key, JSON that fails to parse and the literal JSON null all end in a new empty
     * ClientAccountDao, so callers never get null or a parse exception from bad stored JSON.
     */
    @Synchronized
    override fun readAccount(): ClientAccountDao =
        sharedPrefsStorage.getString(ACCOUNT_KEY)
            ?.let { runCatching { gson.fromJson(it, ClientAccountDao::class.java) }.getOrNull() }
            ?: ClientAccountDao()

    /**
     * The lock is this instance and is reentrant, so the nested readAccount call does not block.
     * Two updates through the same object cannot interleave and drop each other's fields.
     */
    @Synchronized
    override fun updateAccount(
        userId: Long?,
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        photoUrl: String?,
        starRating: Float?,
        sessionTimeout: Int?,
        acceptTimeout: Int?,
        pollInterval: Int?,
        locationUpdate: LocationUpdateDao?,
        welcomeBanner: WelcomeBannerDao?,
        hotelNote: String?,
        hotelPickup: AddressDao?,
        broadcastGroups: List<BroadcastGroupDao>?,
        cancelReasons: Map<String, List<String>>?,
        pushIdentifier: String?,
        pushToken: String?,
        mobileService: String?,
        transferOptions: ClientTransferRequestOptionsDao?,
        paymentProfile: PaymentProfile?,
        chatSuggestions: List<String>?,
        emailVerified: Boolean?,
        password: String?,
        fixedVoucherValues: List<Double>?,
        allowedPaymentTypes: List<PaymentType>?
    ) {
        // For example, a stored starRating of 4.5 and a call with only pollInterval = 10 gives
        // JSON with starRating 4.5 and pollInterval 10. A null argument can never clear a field,
        // but an empty list does replace one, and removeAccount wipes everything.
        val account = readAccount()
        userId?.let { account.userId = it }
        firstName?.let { account.firstName = it }
        lastName?.let { account.lastName = it }
        email?.let { account.email = it }
        phone?.let { account.phone = it }
        photoUrl?.let { account.photoUrl = it }
        starRating?.let { account.starRating = it }
        sessionTimeout?.let { account.sessionTimeout = it }
        acceptTimeout?.let { account.acceptTimeout = it }
        pollInterval?.let { account.pollInterval = it }
        locationUpdate?.let { account.locationUpdate = it }
        welcomeBanner?.let { account.welcomeBanner = it }
        hotelNote?.let { account.hotelNote = it }
        hotelPickup?.let { account.hotelPickup = it }
        broadcastGroups?.let { account.broadcastGroups = it }
        cancelReasons?.let { account.cancelReasons = it }
        pushIdentifier?.let { account.pushIdentifier = it }
        pushToken?.let { account.pushToken = it }
        mobileService?.let { account.mobileService = it }
        transferOptions?.let { account.transferOptions = it }
        paymentProfile?.let { account.paymentProfile = it }
        chatSuggestions?.let { account.chatSuggestions = it }
        emailVerified?.let { account.emailVerified = it }
        password?.let { account.password = it }
        fixedVoucherValues?.let { account.fixedVoucherValues = it }
        allowedPaymentTypes?.let { account.allowedPaymentTypes = it }
        // The whole account is rewritten, so if readAccount had fallen back to an empty account,
        // the result holds only the fields from this call.
        sharedPrefsStorage.putString(ACCOUNT_KEY, gson.toJson(account))
    }

    @Synchronized
    override fun removeAccount() = sharedPrefsStorage.remove(ACCOUNT_KEY)

    /**
     * A missing key or unreadable JSON both give an empty list.
     */
    override fun getFavoriteAddresses(): List<FavouriteAddress> =
        sharedPrefsStorage.getString(FAVORITE_ADDRESS_KEY)
            ?.let {
                runCatching {
                    // The TypeToken keeps the List element type past erasure; without it, Gson
                    // would not build FavouriteAddressDao elements.
                    gson.fromJson<List<FavouriteAddressDao>>(it, object : TypeToken<List<FavouriteAddressDao>>() {}.type)
                }.getOrNull()
            }
            ?.map { it.toFavouriteAddress() }
            ?: emptyList()

    override fun clearFavoriteAddresses() = sharedPrefsStorage.remove(FAVORITE_ADDRESS_KEY)
}
