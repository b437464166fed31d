/*
 * Converts driver account data from login responses and stored DAOs into the app's DriverModel,
 * and maps vehicle and tariff models back into DAOs for storage. Each toDriverModel builds its
 * nested vehicle, tariff, pro session and heat zone models through the smaller mappers further
 * down. The stored-account path has no data for some fields and fills them with fixed values. The
 * require helpers read a finished model and always return a value, falling back to defaults
 * instead of null.
 */
package eu.velromex.library.repository.model.account

import eu.velromex.library.network.dto.login.DriverLoginResponseDto
import eu.velromex.library.network.dto.login.HeatZoneDto
import eu.velromex.library.network.dto.login.ProSessionDto
import eu.velromex.library.network.dto.login.TariffDto
import eu.velromex.library.network.dto.login.TariffsDto
import eu.velromex.library.network.dto.registration.VehicleDto
import eu.velromex.library.repository.model.commissions.toRideCommission
import eu.velromex.library.repository.model.order.BanReason
import eu.velromex.library.repository.model.order.HeatZone
import eu.velromex.library.repository.model.order.toOrderDistanceRangeModel
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.toDriverPosition
import eu.velromex.library.repository.model.order.toWelcomeBanner
import eu.velromex.library.storage.dao.DriverAccountDao
import eu.velromex.library.storage.dao.TariffDao
import eu.velromex.library.storage.dao.TariffsDao
import eu.velromex.library.storage.dao.VehicleDao

/**
 * Handle different ways of retrieving driver type in caller's code.
 */
fun DriverModel.requireDriverType(): OrderDriverType {
    // Resolution order: an explicit type wins. Otherwise, when flexiDriver and serviceType are
    // both set, OrderDriverType converts serviceType using the flexi flag. If that gives null or
    // either input is missing, only flexiDriver == true yields Flexi, and null or false yields
    // Default. Example: type null, flexiDriver true, serviceType null gives Flexi.
    return type ?: flexiDriver?.let { flexi ->
        serviceType?.let { serviceType ->
            with(OrderDriverType) { serviceType.toOrderDriverType(flexi) }
        }
    } ?: if (flexiDriver == true) OrderDriverType.Flexi else OrderDriverType.Default
}

fun DriverModel.requireDriverServiceCategory() : ServiceCategory {
    // The checks run in priority order, so premium beats comfort whatever the list order:
    // [RideComfort, RidePremium] gives RidePremium. A null list, an empty list or a list with
    // neither category gives Taxi.
    return this.serviceCategories?.let {
        when {
            it.any { it.category == ServiceCategory.RidePremium } -> ServiceCategory.RidePremium
            it.any { it.category == ServiceCategory.RideComfort } -> ServiceCategory.RideComfort
            else -> ServiceCategory.Taxi
        }
    } ?: ServiceCategory.Taxi
}

val DriverModel.isDriverRide: Boolean
    get() = serviceType.isRide
val DriverModel.isDriverTaxi: Boolean
    get() = serviceType.isTaxi


/**
 * Nullable nested DTOs stay null rather than becoming empty models. A missing orderToResume
 * becomes 0L, and enum-like fields are parsed through their from/fromString helpers. identifier
 * and token are not passed here, so they take DriverModel's defaults.
 */
fun DriverLoginResponseDto.toDriverModel(): DriverModel {
    return DriverModel(
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phone = phone,
        photoUrl = photoUrl,
        rating = rating,
        company = company,
        sessionTimeout = sessionTimeout,
        pollInterval = pollInterval,
        dispatch = dispatch,
        vehicle = vehicle?.toVehicleModel(),
        tariffs = tariffs?.toTariffsModel(),
        orderDetails = orderDetails,
        welcomeBanner = welcomeBanner?.toWelcomeBanner(),
        maxDeviation = maxDeviation,
        maxVariance = maxVariance,
        minCardPaymentCharge = minCardPaymentCharge,
        sessionCfg = sessionCfg?.toProSessions(),
        session = sessionInProgress?.toProSession(),
        suspendedUntil = suspendedUntil,
        banReason = BanReason.fromString(banReason),
        heatZones = heatZones?.toHeatZones(),
        cancelReasons = cancelReasons,
        proDriver = proDriver,
        flexiDriver = flexiDriver,
        orderToResume = orderToResume ?: 0L,
        orderToResumeDriverType = OrderDriverType.from(orderToResumeDriverType),
        flexiCommissions = flexiCommissions?.map { it.toFlexiCommission() },
        orderDistanceRange = orderDistanceRange?.toOrderDistanceRangeModel(),
        mobileService = mobileService,
        serviceType = DriverServiceType.from(serviceType),
        driverType = OrderDriverType.from(driverType),
        termsCondsNewV = termsCondsNewV,
        privacyPolicyNewV = privacyPolicyNewV,
        rideCosts = rideCosts?.toRideCosts(),
        rideCostsAll = rideCostsAll?.map { it.toRideCommission() },
        chatSuggestions = chatSuggestions,
        serviceCategories = serviceCategories?.toDriverServiceCategories()
    )
}

/**
 * Copies field for field with no conversion or validation.
 */
fun VehicleDto.toVehicleModel(): VehicleModel {
    return VehicleModel(
        make = make,
        model = model,
        year = year,
        plateNumber = plateNumber,
        carNumber = carNumber,
        photos = photos,
        wifi = wifi,
        ac = ac,
        childSeatCount = childSeatCount
    )
}

/**
 * Day and night are mapped independently, so a response with only a day tariff keeps night as
 * null.
 */
fun TariffsDto.toTariffsModel(): TariffsModel {
    return TariffsModel(day?.toTariffModel(), night?.toTariffModel())
}

fun TariffDto.toTariffModel(): TariffModel {
    return TariffModel(timeTariff = timeTariff, distTariff = distTariff)
}

/**
 * The DAO lacks session, heat zone, ban and resume data. A model restored from storage therefore
 * has no session or heat zones, suspendedUntil 0, BanReason.None and orderToResume 0L until a
 * fresh login response replaces it. proDriver is true exactly when externalId is non-null.
 * maxDeviation comes from maxReportedDeviation. maxVariance is always null on this path.
 */
fun DriverAccountDao.toDriverModel(): DriverModel {
    return DriverModel(
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phone = phone,
        photoUrl = photoUrl,
        rating = rating,
        company = company,
        sessionTimeout = sessionTimeout,
        pollInterval = pollInterval,
        dispatch = dispatch,
        vehicle = vehicle?.toVehicleModel(),
        tariffs = tariff?.toTariffsModel(),
        welcomeBanner = welcomeBanner?.toWelcomeBanner(),
        maxDeviation = maxReportedDeviation,
        maxVariance = null,
        minCardPaymentCharge = minCardPaymentCharge,
        sessionCfg = null,
        session = null,
        suspendedUntil = 0,
        banReason = BanReason.None,
        heatZones = null,
        cancelReasons = cancelReasons,
        proDriver = externalId != null,
        flexiDriver = flexiDriver,
        orderToResume = 0L,
        flexiCommissions = flexiCommissions,
        orderDistanceRange = orderDistanceRange?.toOrderDistanceRangeModel(),
        identifier = identifier,
        token = token,
        mobileService = mobileService,
        serviceType = serviceType,
        driverType = OrderDriverType.from(type),
        termsCondsNewV = termsCondsNewV,
        privacyPolicyNewV = privacyPolicyNewV,
        rideCosts = rideCosts?.toRideCosts(),
        rideCostsAll = rideCommissions?.map { it.toRideCommission() },
        chatSuggestions = chatSuggestions,
        serviceCategories = serviceCategories?.map { it.toDriverServiceCategory() }
    )
}

fun VehicleDao.toVehicleModel(): VehicleModel {
    return VehicleModel(
        make = make,
        model = model,
        year = year,
        plateNumber = plateNumber,
        carNumber = carNumber,
        photos = photos,
        wifi = wifi,
        ac = ac,
        childSeatCount = childSeatCount
    )
}

fun TariffsDao.toTariffsModel(): TariffsModel {
    return TariffsModel(day?.toTariffModel(), night?.toTariffModel())
}

fun TariffDao.toTariffModel(): TariffModel {
    return TariffModel(timeTariff = timeTariff, distTariff = distTariff)
}

/**
 * The arguments are positional, so their order must match VehicleDao's constructor parameters. Two
 * neighbouring arguments of the same type could be swapped and still compile.
 */
fun VehicleModel.toVehicleDao() : VehicleDao {
    return VehicleDao(make,model,year,plateNumber,carNumber, photos, wifi,ac,childSeatCount)
}

/**
 * A null day or night tariff stays null in the DAO, which mirrors TariffsDao.toTariffsModel.
 */
fun TariffsModel.toTariffsDao() : TariffsDao {
    return TariffsDao(day?.toTariffDao(),night?.toTariffDao())
}

/**
 * Positional as well: the time tariff comes first and the distance tariff second.
 */
fun TariffModel.toTariffDao() : TariffDao {
    return TariffDao(timeTariff, distTariff)
}

/**
 * Copies configuration values and live state, such as cancellations, extensions and the pause
 * flags, unchanged.
 */
fun ProSessionDto.toProSession() : ProSession {
    return ProSession(
        id = id,
        targetAmount = targetAmount,
        targetTrips = targetTrips,
        duration = duration,
        maxCancellations = maxCancellations,
        maxPauseDuration = maxPauseDuration,
        penaltyDuration = penaltyDuration,
        startTs = startTs,
        cancellations = cancellations,
        extensions = extensions,
        isSessionPaused = isSessionPaused,
        userInitiatedPause = userInitiatedPause
    )
}

/**
 * Used for the list of session configurations. The single in-progress session goes through
 * toProSession directly.
 */
fun List<ProSessionDto>.toProSessions(): List<ProSession> {
    return map { it.toProSession() }
}

/**
 * Keeps the zones in their input order. Only the centre is converted to a driver position; the id,
 * radius and day and night ranges are copied as they are.
 */
fun List<HeatZoneDto>.toHeatZones(): List<HeatZone> {
    return map { heatZoneDto ->
        HeatZone(
            id = heatZoneDto.id,
            center = heatZoneDto.center.toDriverPosition(),
            radius = heatZoneDto.radius,
            dayRange = heatZoneDto.dayRange,
            nightRange = heatZoneDto.nightRange
        )
    }
}
