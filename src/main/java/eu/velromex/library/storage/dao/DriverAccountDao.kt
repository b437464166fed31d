/*
 * Holds one driver account as a single mutable record: identity and contact details, session and
 * polling settings, credentials, vehicle, tariff and banner objects, commission and cost settings,
 * and lists such as cancel reasons and chat suggestions. Every property is a nullable var with a
 * default, so an instance can be built empty and filled in one field at a time. Under Java
 * serialization, any nested object set to a non-null value must also be Serializable at runtime.
 */
package eu.velromex.library.storage.dao

import eu.velromex.library.repository.model.account.DriverServiceCategoryDao
import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.account.FlexiCommission
import eu.velromex.library.repository.model.account.RideCostsDao
import eu.velromex.library.repository.model.commissions.RideCommissionDao
import java.io.Serializable

/**
 * Equals and hashCode compare every constructor property, nested objects and lists included, so
 * changing a field alters the hash. Rating alone defaults to 0f rather than null.
 */
data class DriverAccountDao(
    var userId: Long? = null,
    var externalId: Long? = null,
    var company: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var photoUrl: String? = null,
    var rating: Float? = 0f,
    var sessionTimeout: Int? = null,
    var pollInterval: Int? = null,
    var deviceSerial: Long? = null,
    var password: String? = null,
    var pubKey: String? = null,
    var dispatch: String? = null,
    var vehicle: VehicleDao? = null,
    var tariff: TariffsDao? = null,
    var welcomeBanner: WelcomeBannerDao? = null,
    var maxReportedDeviation: Double? = null,
    var minCardPaymentCharge: Double? = null,
    var cancelReasons: List<String>? = null,
    var flexiDriver: Boolean? = null,
    var flexiCommissions: List<FlexiCommission>? = null,
    var orderDistanceRange: OrderDistanceRangeDao? = null,
    var identifier: String? = null,
    var token: String? = null,
    var mobileService: String? = null,
    var serviceType: DriverServiceType? = null,
    var termsCondsNewV: Boolean? = null,
    var privacyPolicyNewV: Boolean? = null,
    var type: Int? = null,
    var rideCosts: RideCostsDao? = null,
    var rideCommissions: List<RideCommissionDao>? = null,
    var upcomingOrdersEnabled: Boolean? = null,
    var chatSuggestions: List<String>? = null,
    var serviceCategories: List<DriverServiceCategoryDao>? = null
) : Serializable
