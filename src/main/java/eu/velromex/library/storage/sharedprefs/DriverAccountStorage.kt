/*
 * Describes the on-device record of the driver's account and a separate last-hired flag.
 * updateAccount is a partial write: each argument left at its default null keeps the stored value,
 * so callers name only the fields they change, for example updateAccount(setEmail = e, setPhone =
 * p). Because null means keep, no field can be set back to null this way; the whole record can
 * only be dropped with removeAccount or resetSharedPrefs.
 */
package eu.velromex.library.storage.sharedprefs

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
 * The driver's account kept on the device.
 */
interface DriverAccountStorage {

    /** The stored account, or an empty one when there is none. */
    fun readAccount(): DriverAccountDao

    /** Stores the values given; a null leaves the stored value as it is. */
    fun updateAccount(
        setUserId: Long? = null,
        setExternalId: Long? = null,
        setCompany: String? = null,
        setFirstName: String? = null,
        setLastName: String? = null,
        setEmail: String? = null,
        setPhone: String? = null,
        setProfilePicture: String? = null,
        setRating: Float? = null,
        setSessionTimeout: Int? = null,
        setPollInterval: Int? = null,
        setPubKey: String? = null,
        setPassword: String? = null,
        setDispatch: String? = null,
        setVehicle: VehicleDao? = null,
        setTariffs: TariffsDao? = null,
        setWelcomeBanner: WelcomeBannerDao? = null,
        setMaxRouteDeviation: Double? = null,
        setMinCardPaymentCharge: Double? = null,
        setCancelReasons: List<String>? = null,
        setFlexiSessionState: Boolean? = null,
        setFlexiCommissions: List<FlexiCommission>? = null,
        setOrderDistanceRange: OrderDistanceRangeDao? = null,
        setIdentifier: String? = null,
        setToken: String? = null,
        setMobileService: String? = null,
        setServiceType: DriverServiceType? = null,
        setTermsCondsNewV: Boolean? = null,
        setPrivacyPolicyNewV: Boolean? = null,
        setRide: OrderDriverType? = null,
        setRideCosts: RideCostsDao? = null,
        setRideCommissions: List<RideCommissionDao>? = null,
        setUpcomingOrdersEnabled: Boolean? = null,
        setChatSuggestions: List<String>? = null,
        setServiceCategories: List<DriverServiceCategoryDao>? = null
    )

    /**
     * Drops only the account record; the last hired state stays, which is how this differs from
     * resetSharedPrefs.
     */
    fun removeAccount()

    /** Removes the account and the last hired state. */
    fun resetSharedPrefs()

    /** Whether the driver was hired when last seen; false when not known. */
    fun readLastHiredState(): Boolean
    /**
     * Stores the flag that readLastHiredState returns until it is cleared or set again.
     */
    fun setLastHiredState(hired: Boolean)
    /**
     * After this, readLastHiredState returns false again, the same as when the flag was never set.
     */
    fun clearLastHiredState()
}
