/*
 * Serializes the whole DriverAccountDao with Gson to one JSON string under one key, and keeps the
 * hired flag as a plain Boolean under another key. Each account change is a read-modify-write:
 * updateAccount loads the current record through readAccount, overwrites the fields whose
 * arguments are non-null, and writes the full JSON back. The account methods are synchronized on
 * this instance, so two updates cannot interleave their read and write and drop each other's
 * fields. updateAccount's call to readAccount re-enters the same monitor, which JVM locks allow.
 * The hired flag methods work on their own key only and take no lock.
 */
package eu.velromex.library.storage.sharedprefs

import com.google.gson.Gson
import eu.velromex.library.repository.model.account.DriverServiceCategoryDao
import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.account.FlexiCommission
import eu.velromex.library.repository.model.account.RideCostsDao
import eu.velromex.library.repository.model.commissions.RideCommissionDao
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.storage.dao.DriverAccountDao
import eu.velromex.library.storage.dao.OrderDistanceRangeDao
import eu.velromex.library.storage.dao.TariffsDao
import eu.velromex.library.storage.dao.VehicleDao
import eu.velromex.library.storage.dao.WelcomeBannerDao

/**
 * Keeps the account as JSON in [sharedPrefsStorage].
 */
class DriverAccountStorageImplementation(
    private val sharedPrefsStorage: SharedPrefsStorage
) : DriverAccountStorage {

    private companion object {
        // The keys SharedPrefsKey.DriverAccount and SharedPrefsKey.DriverLastHiredState name.
        const val ACCOUNT_KEY = "driver_account"
        const val LAST_HIRED_STATE_KEY = "driver_last_hired_state"
    }

    /**
     * One Gson instance serves every read and write of the account.
     */
    private val gson = Gson()

    /**
     * A missing key, JSON that Gson cannot parse, or a parse that returns null all end in a new
     * DriverAccountDao, so callers never get null.
     */
    @Synchronized
    override fun readAccount(): DriverAccountDao =
        sharedPrefsStorage.getString(ACCOUNT_KEY)
            ?.let { runCatching { gson.fromJson(it, DriverAccountDao::class.java) }.getOrNull() }
            ?: DriverAccountDao()

    @Synchronized
    override fun updateAccount(
        setUserId: Long?,
        setExternalId: Long?,
        setCompany: String?,
        setFirstName: String?,
        setLastName: String?,
        setEmail: String?,
        setPhone: String?,
        setProfilePicture: String?,
        setRating: Float?,
        setSessionTimeout: Int?,
        setPollInterval: Int?,
        setPubKey: String?,
        setPassword: String?,
        setDispatch: String?,
        setVehicle: VehicleDao?,
        setTariffs: TariffsDao?,
        setWelcomeBanner: WelcomeBannerDao?,
        setMaxRouteDeviation: Double?,
        setMinCardPaymentCharge: Double?,
        setCancelReasons: List<String>?,
        setFlexiSessionState: Boolean?,
        setFlexiCommissions: List<FlexiCommission>?,
        setOrderDistanceRange: OrderDistanceRangeDao?,
        setIdentifier: String?,
        setToken: String?,
        setMobileService: String?,
        setServiceType: DriverServiceType?,
        setTermsCondsNewV: Boolean?,
        setPrivacyPolicyNewV: Boolean?,
        setRide: OrderDriverType?,
        setRideCosts: RideCostsDao?,
        setRideCommissions: List<RideCommissionDao>?,
        setUpcomingOrdersEnabled: Boolean?,
        setChatSuggestions: List<String>?,
        setServiceCategories: List<DriverServiceCategoryDao>?
    ) {
        // Starting from the stored record is what keeps unnamed fields: a call with setEmail alone
        // writes back the same JSON with only email changed.
        val account = readAccount()
        setUserId?.let { account.userId = it }
        setExternalId?.let { account.externalId = it }
        setCompany?.let { account.company = it }
        setFirstName?.let { account.firstName = it }
        setLastName?.let { account.lastName = it }
        setEmail?.let { account.email = it }
        setPhone?.let { account.phone = it }
        // Some arguments fill fields with other names, such as photoUrl here, maxReportedDeviation
        // and flexiDriver below.
        setProfilePicture?.let { account.photoUrl = it }
        setRating?.let { account.rating = it }
        setSessionTimeout?.let { account.sessionTimeout = it }
        setPollInterval?.let { account.pollInterval = it }
        setPubKey?.let { account.pubKey = it }
        setPassword?.let { account.password = it }
        setDispatch?.let { account.dispatch = it }
        setVehicle?.let { account.vehicle = it }
        setTariffs?.let { account.tariff = it }
        setWelcomeBanner?.let { account.welcomeBanner = it }
        setMaxRouteDeviation?.let { account.maxReportedDeviation = it }
        setMinCardPaymentCharge?.let { account.minCardPaymentCharge = it }
        setCancelReasons?.let { account.cancelReasons = it }
        setFlexiSessionState?.let { account.flexiDriver = it }
        setFlexiCommissions?.let { account.flexiCommissions = it }
        setOrderDistanceRange?.let { account.orderDistanceRange = it }
        setIdentifier?.let { account.identifier = it }
        setToken?.let { account.token = it }
        setMobileService?.let { account.mobileService = it }
        setServiceType?.let { account.serviceType = it }
        setTermsCondsNewV?.let { account.termsCondsNewV = it }
        setPrivacyPolicyNewV?.let { account.privacyPolicyNewV = it }
        // Only the ride type's value is kept in the account, not the OrderDriverType object.
        setRide?.let { account.type = it.value }
        setRideCosts?.let { account.rideCosts = it }
        setRideCommissions?.let { account.rideCommissions = it }
        setUpcomingOrdersEnabled?.let { account.upcomingOrdersEnabled = it }
        setChatSuggestions?.let { account.chatSuggestions = it }
        setServiceCategories?.let { account.serviceCategories = it }
        // The full record replaces the previous JSON in one write, even when no argument was
        // given.
        sharedPrefsStorage.putString(ACCOUNT_KEY, gson.toJson(account))
    }

    @Synchronized
    override fun removeAccount() = sharedPrefsStorage.remove(ACCOUNT_KEY)

    /**
     * Clears both keys under the same lock as the account methods; no other key in the storage is
     * touched.
     */
    @Synchronized
    override fun resetSharedPrefs() {
        sharedPrefsStorage.remove(ACCOUNT_KEY)
        sharedPrefsStorage.remove(LAST_HIRED_STATE_KEY)
    }

    override fun readLastHiredState() = sharedPrefsStorage.getBoolean(LAST_HIRED_STATE_KEY) ?: false

    /**
     * Written directly without reading the account, so it never changes the account JSON.
     */
    override fun setLastHiredState(hired: Boolean) = sharedPrefsStorage.putBoolean(LAST_HIRED_STATE_KEY, hired)

    override fun clearLastHiredState() = sharedPrefsStorage.remove(LAST_HIRED_STATE_KEY)
}
