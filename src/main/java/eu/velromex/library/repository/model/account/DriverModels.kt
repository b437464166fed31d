/*
 * Driver-side models, plus mappers that convert login, registration, campaign and trip data
 * between network DTOs, device-stored Dao classes and these models. DriverModel gathers what a
 * driver session needs; the smaller classes are parts of it or replies to single calls. Ride costs
 * and service categories each have a model and a mutable Dao twin, with converters both ways.
 * Unknown service category names are dropped when read from the network but fall back to Taxi when
 * read from storage.
 */
package eu.velromex.library.repository.model.account

import eu.velromex.library.network.dto.history.CampaignDto
import eu.velromex.library.network.dto.history.OilCampaignDto
import eu.velromex.library.network.dto.login.DriverServiceCategoryDto
import eu.velromex.library.network.dto.login.FlexiCommissionDto
import eu.velromex.library.network.dto.login.ReferralCampaignDto
import eu.velromex.library.network.dto.login.RideCostsDto
import eu.velromex.library.network.dto.order.UploadEquinoxTripDto
import eu.velromex.library.network.dto.registration.DriverRegisterRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsResponseDto
import eu.velromex.library.network.dto.registration.DriverUserDto
import eu.velromex.library.network.dto.keepalive.CoordinateDto
import eu.velromex.library.network.dto.login.OrderDetailsDto
import eu.velromex.library.repository.model.commissions.RideCommission
import eu.velromex.library.repository.model.order.BanReason
import eu.velromex.library.repository.model.order.Coordinate
import eu.velromex.library.repository.model.order.HeatZone
import eu.velromex.library.repository.model.order.OrderDistanceRange
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.WelcomeBanner
import java.io.Serializable

/**
 * Every field has a default, so a model can be built from any subset. The var fields (proDriver,
 * flexiDriver, identifier, token, mobileService) can be changed after creation. With nothing
 * given, suspendedUntil is 0, banReason is None and orderToResume is 0.
 */
data class DriverModel(
    val userId: Long? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val photoUrl: String? = null,
    val rating: Float? = null,
    val company: String? = null,
    val sessionTimeout: Int? = null,
    val pollInterval: Int? = null,
    val dispatch: String? = null,
    val vehicle: VehicleModel? = null,
    val tariffs: TariffsModel? = null,
    val orderDetails: OrderDetailsDto? = null,
    val welcomeBanner: WelcomeBanner? = null,
    val maxDeviation: Double? = null,
    val maxVariance: Double? = null,
    val minCardPaymentCharge: Double? = null,
    val sessionCfg: List<ProSession>? = null,
    val session: ProSession? = null,
    val suspendedUntil: Int = 0,
    val banReason: BanReason = BanReason.None,
    val heatZones: List<HeatZone>? = null,
    val cancelReasons: List<String>? = null,
    var proDriver: Boolean = false,
    var flexiDriver: Boolean? = null,
    val orderToResume: Long = 0L,
    val orderToResumeDriverType: OrderDriverType? = null,
    val flexiCommissions: List<FlexiCommission>? = null,
    val orderDistanceRange: OrderDistanceRange? = null,
    var identifier: String? = null,
    var token: String? = null,
    var mobileService: String? = null,
    val serviceType: DriverServiceType? = null,
    val driverType: OrderDriverType? = null,
    val termsCondsNewV: Boolean? = null,
    val privacyPolicyNewV: Boolean? = null,
    val rideCosts: RideCosts? = null,
    val rideCostsAll: List<RideCommission>? = null,
    val chatSuggestions: List<String>? = null,
    val serviceCategories: List<DriverServiceCategory>? = null
) : Serializable {
    // These three getters only return other fields under other names. Because they are declared in
    // the body, they take no part in equals, hashCode, copy or componentN.
    val type: OrderDriverType?
        get() = driverType
    val maxReportedDeviation: Double?
        get() = maxDeviation
    val rideCommissions: List<RideCommission>?
        get() = rideCostsAll
}

data class TariffModel(
    val timeTariff: Float?,
    val distTariff: Float?
) : Serializable

data class TariffsModel(
    val day: TariffModel?,
    val night: TariffModel?
) : Serializable

data class ProSession(
    val id: Int,
    val targetAmount: Double?,
    val targetTrips: Int?,
    val duration: Int?,
    val maxCancellations: Int?,
    val maxPauseDuration: Int?,
    val penaltyDuration: Int?,
    val startTs: Int?,
    val cancellations: Int?,
    val extensions: Int?,
    val isSessionPaused: Boolean,
    val userInitiatedPause: Boolean
) : Serializable

/**
 * Commission of a flexi driver once minTrips trips are done.
 */
data class FlexiCommission(
    val minTrips: Int?,
    val commission: Double?
) : Serializable

fun FlexiCommissionDto.toFlexiCommission() = FlexiCommission(minTrips, commission)

data class RideCosts(
    val commission: Double?,
    val fee: Double?
) : Serializable

/**
 * Mutable twin of RideCosts for storage, with null defaults so it can be created empty; the two
 * converters below copy both values unchanged.
 */
data class RideCostsDao(
    var commission: Double? = null,
    var fee: Double? = null
) : Serializable

fun RideCostsDto.toRideCosts() = RideCosts(commission, fee)

fun RideCostsDao.toRideCosts() = RideCosts(commission, fee)

fun RideCosts.toRideCostsDao() = RideCostsDao(commission, fee)

data class DriverServiceCategory(
    val category: ServiceCategory,
    val selected: Boolean
) : Serializable

/**
 * Keeps the category as its string value, so it can be stored without ServiceCategory itself.
 */
data class DriverServiceCategoryDao(
    var name: String,
    var selected: Boolean
) : Serializable

/**
 * Categories this app does not know are dropped.
 */
fun List<DriverServiceCategoryDto>.toDriverServiceCategories() =
    mapNotNull { dto -> ServiceCategory.from(dto.name)?.let { DriverServiceCategory(it, dto.selected) } }

/**
 * A stored name that ServiceCategory.from does not recognise falls back to Taxi rather than being
 * dropped, so each stored entry yields exactly one category.
 */
fun DriverServiceCategoryDao.toDriverServiceCategory() =
    DriverServiceCategory(ServiceCategory.from(name) ?: ServiceCategory.Taxi, selected)

fun DriverServiceCategory.toDriverServiceCategoryDao() = DriverServiceCategoryDao(category.value, selected)

data class DriverSmsResponse(
    val userId: Long?,
    val pubKey: String?
)

fun DriverSmsResponseDto.toDriverSmsResponse() = DriverSmsResponse(userId, pubKey)

data class DriverRegisterRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val password: String?,
    val serviceType: DriverServiceType? = null
) : Serializable

/**
 * The phone number also serves as the user name in the nested user object. The password may be
 * null, and serviceType goes out as its value or null.
 */
fun DriverRegisterRequest.toDriverRegisterRequestDto() = DriverRegisterRequestDto(
    firstName = firstName,
    lastName = lastName,
    email = email,
    phone = phone,
    serviceType = serviceType?.value,
    user = DriverUserDto(userName = phone, pwd = password)
)

/**
 * Result of a driver or transfer registration, from the reply's status; an unknown status gives
 * null.
 */
enum class DriverStatus(val status: Int) {
    // No entry has status 1. from() returns null whenever error is non-null; otherwise it looks up
    // the status: from(3, null) → Approved, from(3, "x") → null, from(1, null) → null, from(null,
    // null) → null.
    Registered(0),
    PendingApproval(2),
    Approved(3),
    Rejected(4);

    companion object {
        fun from(status: Int?, error: String?): DriverStatus? =
            if (error != null) null else entries.find { it.status == status }
    }
}

enum class UserOfflineReason(val value: String) {
    Logout("driver_logout"),
    DeviceLogout("device_logout"),
    AppClosed("app_closed")
}

/**
 * A trip recorded by an Equinox taximeter, uploaded after it ends.
 */
data class EquinoxTripModel(
    val tripId: String,
    val startTs: Int,
    val endTs: Int,
    val distance: Double,
    val fare: Double,
    val points: List<Coordinate>? = null
) : Serializable

/**
 * A plain function rather than an extension; the user id is passed in because the model has none.
 * Null points stay null, and each point keeps its lat, long and heading.
 */
fun toUploadEquinoxTripDto(model: EquinoxTripModel, userId: Long) = UploadEquinoxTripDto(
    userId = userId,
    tripId = model.tripId,
    startTs = model.startTs,
    endTs = model.endTs,
    distance = model.distance,
    fare = model.fare,
    points = model.points?.map { CoordinateDto(it.lat, it.long, it.heading) }
)

data class Campaign(
    val id: Long,
    val title: String,
    val description: String,
    val startTs: Int?,
    val endTs: Int?,
    val target: Int?,
    val progress: Int?
) : Serializable

data class OilCampaign(
    val issuer: String,
    val discount: Float,
    val description: String?
) : Serializable

data class ActiveDriverCampaigns(
    val campaigns: List<Campaign>?,
    val oilCampaigns: List<OilCampaign>?,
    val referral: ReferralCampaign?
)

/**
 * Null titles and descriptions become empty strings; the other fields pass through, nulls
 * included.
 */
fun List<CampaignDto>.toCampaigns() =
    map { Campaign(it.id, it.title ?: "", it.description ?: "", it.startTs, it.endTs, it.target, it.progress) }

fun List<OilCampaignDto>.toOilCampaigns() = map { OilCampaign(it.issuer, it.discount, it.description) }

/**
 * Uses the same defaults as the referral mapping in toActiveCampaigns ("" for missing texts, 0 for
 * a missing count), so both paths build equal campaigns from equal data.
 */
fun ReferralCampaignDto.toReferralCampaign() =
    ReferralCampaign(message ?: "", refCount ?: 0, inviteMessage ?: "", beginTs, endTs)
