/*
 * Logs a driver in with two network calls and keeps local driver storage in step with each one.
 * Credentials come from the LoginModel, with blanks filled from the stored account. A first call
 * fetches login params (signature, user id), which feed the login request along with fixed
 * simulator push values. The resulting DriverModel gets its flexi permission from the stored
 * account and its resume state, possibly starting a flexi session, before the full profile is
 * saved. Any error is rewrapped as ProDriverException when the stored account has an external id.
 */
package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.login.DriverLoginDto
import eu.velromex.library.network.dto.login.FetchDriverLoginParamsDto
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.ProDriverException
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.repository.model.account.DriverModel
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.isDriverRide
import eu.velromex.library.repository.model.account.toDriverModel
import eu.velromex.library.repository.model.account.toTariffsDao
import eu.velromex.library.repository.model.account.toVehicleDao
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.toOrderDistanceRangeDao
import eu.velromex.library.repository.model.order.toWelcomeBannerDao
import eu.velromex.library.repository.repos.DriverAccountRepositoryImplementation
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.system.push.PushNotificationsService
import eu.velromex.library.utils.isValidEmail
import eu.velromex.library.utils.isValidPhone
import io.reactivex.Single
import java.util.Locale

class SimDriverAccountRepositoryImplementation constructor(
    private val velroMexConfig: VelroMexConfig,
    private val driverAccountService: DriverAccountService,
    private val driverAccountStorage: DriverAccountStorage,
    private val firebaseService: FirebaseService,
    private val logStorageService: CloudStorageService,
    private val cloudStorageService: CloudStorageService,
    private val pushNotificationsService: PushNotificationsService
) : DriverAccountRepositoryImplementation(
    velroMexConfig, driverAccountService, driverAccountStorage, firebaseService, logStorageService, cloudStorageService, pushNotificationsService
), SimDriverAccountRepository {

    /**
     * Storage is read and loginModel mutated when this method is called, not on subscription;
     * loginForMissingInstance forces that stored fill-in and is passed on to the login call and
     * the flexi decision.
     */
    override fun driverLogin(loginModel: LoginModel, loginForMissingInstance: Boolean): Single<DriverModel> {

        // extract login preferences
        var userName = loginModel.userName
        var password = loginModel.password
        var externalId = loginModel.externalId
        var userId = loginModel.userId

        // check if user name and password are provided
        val loginByNameAndPassword = !userName.isNullOrBlank() && !password.isNullOrBlank()

        // check if user name is provided but password is not
        val missingPassword = !userName.isNullOrBlank() && password.isNullOrBlank()

        // fill missing data from the stored account
        if (loginForMissingInstance || missingPassword || !loginByNameAndPassword) {

            // read stored account details
            val driverModel = driverAccountStorage.readAccount()

            // handle user name
            if (userName.isNullOrBlank()) {
                // Phone wins over email, e.g. a blank stored phone with a stored email yields the
                // email as user name.
                userName = if (driverModel.phone.isNullOrBlank()) driverModel.email else driverModel.phone
            }

            // handle password
            if (password.isNullOrBlank())
                password = driverModel.password

            // handle external id
            if (externalId == null && !missingPassword)
                // A name given without a password keeps externalId null, so the login proceeds by
                // name and stored password rather than by external id.
                externalId = driverModel.externalId

            // handle user id
            if (userId == null)
                userId = driverModel.userId

            if (loginModel.equinoxSerialId == null)
                loginModel.equinoxSerialId = driverModel.identifier

            if (loginModel.equinoxDriverId == null)
                loginModel.equinoxDriverId = driverModel.token

        }

        // check login credentials
        if ((userName.isNullOrBlank() || password.isNullOrBlank()) && externalId == null)
            // Fails before any network call; e.g. a name with no password found anywhere and no
            // external id ends here, while an external id alone is enough.
            return Single.error(MissingLoginDetailsException)

        // With an external id both phone and email are sent blank; otherwise the user name fills
        // whichever field it validates as, and a name matching neither sends both blank.
        return driverAccountService.fetchDriverLoginParams(
            FetchDriverLoginParamsDto(
                phone = if (userName != null && externalId == null) {
                    if (userName.isValidPhone) userName else ""
                } else ""
                ,
                email = if (userName != null && externalId == null) {
                    if (userName.isValidEmail()) userName else ""
                } else ""
                ,
                password = password,
                userId = userId,
                externalId = externalId
            )
        ).doOnSuccess {

            // Records the external id used before the login call; the error handler at the end
            // reads it back from storage.
            driverAccountStorage.updateAccount(setExternalId = externalId)

        }.flatMap { driverLoginParams ->

            driverAccountService.driverLogin(
                DriverLoginDto(
                    signature = driverLoginParams.signature ?: "",
                    flavor = velroMexConfig.flavor,
                    appVersion = velroMexConfig.appVersion,
                    userId = driverLoginParams.userId ?: 0,
                    instanceId = "id-${userId}", // prevent null and a blank equinox serial id
                    token = "token-${userId}", // prevent null and a blank equinox driver id
                    mobileService = "simulator", // prevent null and a blank service type
                    lang = Locale.getDefault().language,
                    didPaymentSetup = 0,
                    termsCondsAccepted = loginModel.termsCondsAccepted,
                    privacyPolicyAccepted = loginModel.privacyPolicyAccepted
                ), loginForMissingInstance
            ).map { driverLoginResponse ->

                driverLoginResponse.toDriverModel().also {
                    // Push values are taken from the raw response and the service is pinned to
                    // "simulator", matching the request, so the final storage update saves them.
                    it.identifier = driverLoginResponse.identifier
                    it.token = driverLoginResponse.token
                    it.mobileService = "simulator"
                }

            }.doOnSuccess {

                Logger.i("[LOGIN] UserId is ${it.userId}.")

                // The session flag stored here is true only for a ride driver of type RideFlexi.
                driverAccountStorage.updateAccount(
                    setUserId = it.userId,
                    setFlexiSessionState = it.isDriverRide && it.type == OrderDriverType.RideFlexi
                )

                // An external-id login marks a pro driver; flexiDriver starts as isDriverRide and
                // is recomputed below for non-ride drivers.
                it.proDriver = externalId != null
                it.flexiDriver = it.isDriverRide

            }

        }.flatMap { driverModel ->

            if (driverModel.isDriverRide)
                // Ride drivers keep flexiDriver = true and skip the permission logic.
                return@flatMap Single.just(driverModel)

            val orderToResume = driverModel.orderToResume != 0L
                    && driverModel.orderToResumeDriverType == OrderDriverType.Flexi

            val oldFlexiDriverPermission =
                driverAccountStorage.readAccount().flexiDriver ?: false

            // Needs suspendedUntil <= 0 plus either a Flexi order with a non-zero id or a stored
            // permission on a missing-instance login; e.g. suspendedUntil 0, no order, stored
            // true, loginForMissingInstance false gives false.
            val flexiDriverPermission =
                driverModel.suspendedUntil <= 0 && (orderToResume || (oldFlexiDriverPermission && loginForMissingInstance))

            driverModel.flexiDriver = flexiDriverPermission

            // start a new flexi session on other ways logging in
            if (flexiDriverPermission && !orderToResume) {
                // A resumed order needs no new session; the model is emitted only after the
                // Completable completes, and its error fails the Single.
                return@flatMap flexiSessionStart().toSingleDefault(driverModel)
            }

            Single.just(driverModel)

        }.doOnSuccess {

            // Runs after the flexi step so the stored flexi state is final; the saved password is
            // the one actually used, possibly read from storage.
            driverAccountStorage.updateAccount(
                setFirstName = it.firstName,
                setLastName = it.lastName,
                setEmail = it.email,
                setPhone = it.phone,
                setProfilePicture = it.photoUrl,
                setRating = it.rating,
                setCompany = it.company,
                setSessionTimeout = it.sessionTimeout,
                setPollInterval = it.pollInterval,
                setPassword = password,
                setDispatch = it.dispatch,
                setVehicle = it.vehicle?.toVehicleDao(),
                setTariffs = it.tariffs?.toTariffsDao(),
                setWelcomeBanner = it.welcomeBanner?.toWelcomeBannerDao(),
                setMaxRouteDeviation = it.maxReportedDeviation,
                setMinCardPaymentCharge = it.minCardPaymentCharge,
                setCancelReasons = it.cancelReasons,
                setFlexiSessionState = it.flexiDriver,
                setFlexiCommissions = it.flexiCommissions,
                setOrderDistanceRange = it.orderDistanceRange?.toOrderDistanceRangeDao(),
                setIdentifier = it.identifier,
                setToken = it.token,
                setMobileService = it.mobileService,
                setServiceType = it.serviceType,
                setTermsCondsNewV = it.termsCondsNewV,
                setPrivacyPolicyNewV = it.privacyPolicyNewV
            )
        }.onErrorResumeNext { error: Throwable ->

            // wrap errors of pro drivers
            if (driverAccountStorage.readAccount().externalId != null)
                // Storage is read at error time; a non-GenericException error is passed as null to
                // ProDriverException.
                Single.error(ProDriverException(error as? GenericException))
            else
                Single.error(error)

        }
    }

}
