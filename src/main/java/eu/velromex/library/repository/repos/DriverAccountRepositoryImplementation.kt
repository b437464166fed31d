/*
 * Connects the driver's account actions to a remote account service, a local account store, two
 * cloud storage services and the push service. Most methods read the stored userId, using 0 when
 * none is stored, wrap it with the arguments in a request DTO, and map the reply to a repository
 * model. SMS requests seed the store with the userId and pubKey that driverRegister later sends,
 * so they must run first. Document and picture uploads share one chain: fetch an upload target
 * URL, upload the file, then report the "bucket/object" path. Login runs in order: resolve the
 * credentials, fetch the login params, read push instance details, log in, maybe start a flexi
 * session, and save the profile.
 */
package eu.velromex.library.repository.repos

import android.net.Uri

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.AppFeedbackDto
import eu.velromex.library.network.dto.account.CallInfoRequestDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStartSendDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStopSendDto
import eu.velromex.library.network.dto.history.BlockClientDto
import eu.velromex.library.network.dto.history.CampaignsRequestDto
import eu.velromex.library.network.dto.history.FetchBlockedClientsRequestDto
import eu.velromex.library.network.dto.history.ManualPayoutRequestDto
import eu.velromex.library.network.dto.history.NotificationsHistoryRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.TotalizerRequestDto
import eu.velromex.library.network.dto.history.TransactionsRequestDto
import eu.velromex.library.network.dto.history.UnblockClientDto
import eu.velromex.library.network.dto.login.DriverLoginDto
import eu.velromex.library.network.dto.login.FetchDriverLoginParamsDto
import eu.velromex.library.network.dto.login.UserOfflineDto
import eu.velromex.library.network.dto.order.DriverHireStateDto
import eu.velromex.library.network.dto.order.DriverHiredStateDto
import eu.velromex.library.network.dto.order.OrderWayPointsDto
import eu.velromex.library.network.dto.payment.ClearWithdrawMethodDto
import eu.velromex.library.network.dto.payment.FetchOilCardsRequestDto
import eu.velromex.library.network.dto.payment.FetchPaymentMethodDto
import eu.velromex.library.network.dto.registration.BankDto
import eu.velromex.library.network.dto.registration.CompanyDto
import eu.velromex.library.network.dto.registration.CompanyUpdateRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsRetryRequestDto
import eu.velromex.library.network.dto.registration.DriverUpdateRequestDto
import eu.velromex.library.network.dto.registration.EnrollForOilCardRequestDto
import eu.velromex.library.network.dto.registration.FetchDocumentsRequestDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlDto
import eu.velromex.library.network.dto.registration.TopUpOilCardRequestDto
import eu.velromex.library.network.dto.registration.UpdateDocumentDto
import eu.velromex.library.network.dto.registration.UploadDocumentDto
import eu.velromex.library.network.dto.subscription.FetchSubscriptionsDto
import eu.velromex.library.network.dto.subscription.ResumeSubscriptionDto
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.ProDriverException
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.repository.model.account.ActiveDriverCampaigns
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.account.DocumentModel
import eu.velromex.library.repository.model.account.DriverModel
import eu.velromex.library.repository.model.account.DriverRegisterRequest
import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.account.DriverSmsResponse
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.account.toCampaigns
import eu.velromex.library.repository.model.account.toCallInfoModel
import eu.velromex.library.repository.model.account.toDocumentsModelList
import eu.velromex.library.repository.model.account.toDriverModel
import eu.velromex.library.repository.model.account.toDriverRegisterRequestDto
import eu.velromex.library.repository.model.account.toDriverServiceCategoryDao
import eu.velromex.library.repository.model.account.toDriverSmsResponse
import eu.velromex.library.repository.model.account.toOilCampaigns
import eu.velromex.library.repository.model.account.toReferralCampaign
import eu.velromex.library.repository.model.account.toRideCostsDao
import eu.velromex.library.repository.model.account.toTariffsDao
import eu.velromex.library.repository.model.account.toVehicleDao
import eu.velromex.library.repository.model.account.isDriverRide
import eu.velromex.library.repository.model.account.DriverServiceCategory
import eu.velromex.library.repository.model.account.DriverServiceCategoryDao
import eu.velromex.library.repository.model.commissions.toRideCommissionDao
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.filters.toFiltersDto
import eu.velromex.library.repository.model.history.BalanceTotalizer
import eu.velromex.library.repository.model.history.BalanceTransaction
import eu.velromex.library.repository.model.history.NotificationHistoryItem
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.history.toBalanceTotalizer
import eu.velromex.library.repository.model.history.toBalanceTransaction
import eu.velromex.library.repository.model.history.toNotificationHistoryItem
import eu.velromex.library.repository.model.history.toOrderHistoryItem
import eu.velromex.library.repository.model.order.DriverHireState
import eu.velromex.library.repository.model.order.OrderClient
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.WayPoint
import eu.velromex.library.repository.model.order.toOrderClient
import eu.velromex.library.repository.model.order.toOrderDistanceRangeDao
import eu.velromex.library.repository.model.order.toWayPoint
import eu.velromex.library.repository.model.order.toWelcomeBannerDao
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.CompanyAddress
import eu.velromex.library.repository.model.payment.CompanyPaymentMethods
import eu.velromex.library.repository.model.payment.OilCard
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.toCompanyAddressDto
import eu.velromex.library.repository.model.payment.toCompanyDto
import eu.velromex.library.repository.model.payment.toCompanyPaymentMethods
import eu.velromex.library.repository.model.payment.toOilCards
import eu.velromex.library.repository.model.subscription.Subscription
import eu.velromex.library.repository.model.subscription.Subscriptions
import eu.velromex.library.repository.model.subscription.toSubscriptions
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.push.PushNotificationsService
import eu.velromex.library.utils.isValidEmail
import eu.velromex.library.utils.isValidPhone
import eu.velromex.library.utils.toMD5

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.util.Locale

/**
 * minioStorageService does the target-URL uploads and builds object paths, while
 * firebaseStorageService serves only uploadDocument. Both are injected as CloudStorageService, so
 * which instance goes in which slot decides where each upload lands.
 */
open class DriverAccountRepositoryImplementation(
    private val velroMexConfig: VelroMexConfig,
    private val driverAccountService: DriverAccountService,
    private val driverAccountStorage: DriverAccountStorage,
    private val firebaseService: FirebaseService,
    private val minioStorageService: CloudStorageService,
    private val firebaseStorageService: CloudStorageService,
    private val pushNotificationsService: PushNotificationsService
) : DriverAccountRepository {

    /**
     * Works only on success: the stored account is wiped first, then phone, userId and pubKey are
     * written. Because of that order, nothing from an earlier account survives into registration.
     * driverRegister reads the pubKey and userId stored here.
     */
    override fun requestDriverSms(phone: String, eng: Boolean): Single<DriverSmsResponse> {
        val dto = DriverSmsRequestDto(phone, eng, appVersion = velroMexConfig.appVersion)
        return driverAccountService.requestDriverSms(dto)
            .doOnSuccess {
                driverAccountStorage.removeAccount()
                driverAccountStorage.updateAccount(setPhone = phone, setUserId = it.userId, setPubKey = it.pubKey)
            }
            .map { it.toDriverSmsResponse() }
    }

    /**
     * Unlike the first request, this keeps the stored account and writes only the phone and
     * userId, so the pubKey from the first SMS request stays in place.
     */
    override fun requestDriverSmsRetry(phone: String, eng: Boolean): Single<DriverSmsResponse> {
        val dto = DriverSmsRetryRequestDto(phone, eng)
        return driverAccountService.requestDriverSmsRetry(dto)
            .doOnSuccess { driverAccountStorage.updateAccount(setPhone = phone, setUserId = it.userId) }
            .map { it.toDriverSmsResponse() }
    }

    /**
     * Sends the pubKey and userId that requestDriverSms stored, so it needs that call to have
     * succeeded first. On success, names, email and phone are saved from the request the caller
     * passed, not from the reply.
     */
    override fun driverRegister(driverRegisterRequest: DriverRegisterRequest): Single<DriverStatus> {
        val dto = driverRegisterRequest.toDriverRegisterRequestDto()
        dto.pubKey = driverAccountStorage.readAccount().pubKey
        dto.userId = driverAccountStorage.readAccount().userId
        // The safe-call chain leaves pwd unchanged when user or pwd is null; otherwise the
        // password goes out as its toMD5 form.
        dto.user?.pwd = dto.user?.pwd?.toMD5()
        return driverAccountService.driverRegister(dto).doOnSuccess {
            driverAccountStorage.updateAccount(
                setFirstName = driverRegisterRequest.firstName,
                setLastName = driverRegisterRequest.lastName,
                setEmail = driverRegisterRequest.email,
                setPhone = driverRegisterRequest.phone
            )
        }
    }

    /**
     * The account is read when this method is called, not when the Completable is subscribed, so
     * the phone, email and userId in the DTO are those stored at call time. The string the upload
     * emits becomes the document url sent to the service.
     */
    override fun uploadDocument(documentType: String, uri: Uri): Completable {
        val storedAccount = driverAccountStorage.readAccount()
        // subscribeOn(io) moves the upload and everything chained after it off the caller's
        // thread.
        return firebaseStorageService.uploadFile(uri, CloudStorageService.FileType.DriverDocument)
            .subscribeOn(Schedulers.io())
            .map {
                UploadDocumentDto(
                    documentType = documentType,
                    phone = storedAccount.phone,
                    email = storedAccount.email,
                    url = it,
                    userId = storedAccount.userId
                )
            }
            .flatMapCompletable {
                driverAccountService.uploadDocumentFile(it)
            }
    }

    /**
     * Runs three steps in sequence, and a failure at any step ends the chain: fetch an upload URL
     * for the object path, upload the file there, then register the document. The caller receives
     * the "bucket/object" path, not the upload target URL.
     */
    override fun uploadDocumentForDriverRegistration(
        documentType: String,
        fileUri: Uri
    ): Single<String> {
        val storedAccount = driverAccountStorage.readAccount()
        val bucketName = CloudStorageService.FileType.DriverDocument.bucket
        val fileType = CloudStorageService.FileType.DriverDocument
        // The object path is built with 0 when no userId is stored, while the upload-URL request
        // below gets storedAccount.userId as it is, which may be null.
        val userId = storedAccount.userId ?: 0
        val objectName = minioStorageService.getFilePathFromUri(fileUri, fileType, userId)
        // The fetched result is used only as the upload target. The "bucket/object" path that
        // toSingleDefault emits is what reaches UploadDocumentDto as url.
        return driverAccountService.fetchUploadUrl(FetchUploadUrlDto(bucketName, objectName, storedAccount.userId))
            .flatMap { result ->
                minioStorageService.uploadFileToTargetUrl(fileUri, result)
                    .toSingleDefault("$bucketName/$objectName")
            }
            .map {
                UploadDocumentDto(
                    documentType = documentType,
                    phone = storedAccount.phone,
                    email = storedAccount.email,
                    url = it,
                    userId = storedAccount.userId
                )
            }
            .flatMap {
                // uploadDocumentFile only completes, so toSingleDefault emits the same path again
                // and the method's result stays that path.
                driverAccountService.uploadDocumentFile(it)
                    .toSingleDefault("$bucketName/$objectName")
            }
    }

    /**
     * Same upload steps as the registration variant, but the document is reported through
     * updateDocumentFile with an UpdateDocumentDto that carries no phone or email. Here the same
     * 0-defaulted userId goes into both the object path and the upload-URL request.
     */
    override fun uploadDocumentForDriverRegistered(
        documentType: String,
        fileUri: Uri
    ): Single<String> {
        val userId = driverAccountStorage
            .readAccount().userId ?: 0
        val bucketName = CloudStorageService.FileType.DriverDocument.bucket
        val objectName = minioStorageService.getFilePathFromUri(
            fileUri,
            CloudStorageService.FileType.DriverDocument, userId
        )
        return driverAccountService
            .fetchUploadUrl(
                FetchUploadUrlDto(
                    bucketName,
                    objectName,
                    userId
                )
            )
            .flatMap { result ->
                minioStorageService.uploadFileToTargetUrl(fileUri, result)
                    .toSingleDefault("$bucketName/$objectName")
            }
            .map {
                UpdateDocumentDto(
                    documentType = documentType,
                    url = it,
                    userId = userId
                )
            }
            .flatMap {
                // The result is the stored path, emitted only after the update call completes.
                driverAccountService.updateDocumentFile(it)
                    .toSingleDefault("$bucketName/$objectName")
            }
    }

    /**
     * Only fetches the upload URL and uploads the file. No document record is sent to the service;
     * the caller gets the "bucket/object" path to use later.
     */
    override fun uploadDocumentForTransferRegistration(
        documentType: String,
        fileUri: Uri
    ): Single<String> {
        val userId = driverAccountStorage
            .readAccount().userId ?: 0
        val bucketName = CloudStorageService.FileType.DriverDocument.bucket
        val objectName = minioStorageService.getFilePathFromUri(
            fileUri,
            CloudStorageService.FileType.DriverDocument, userId
        )
        return driverAccountService
            .fetchUploadUrl(
                FetchUploadUrlDto(
                    bucketName,
                    objectName,
                    userId
                )
            )
            .flatMap { result ->
                minioStorageService.uploadFileToTargetUrl(fileUri, result)
                    .toSingleDefault("$bucketName/$objectName")
            }
    }

    /**
     * A null serviceType is sent as an empty string rather than left out.
     */
    override fun fetchDocuments(serviceType: DriverServiceType?): Single<List<DocumentModel>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchDocuments(
            FetchDocumentsRequestDto(
                userId,
                serviceType?.value ?: ""
            )
        ).map { it.documents.toDocumentsModelList() }
    }

    /**
     * Logs the driver in with credentials taken from loginModel, filled in from the store where
     * needed. On success the emitted DriverModel is saved field by field into the store. Errors
     * are wrapped in ProDriverException whenever the store holds an externalId at the time of the
     * error.
     */
    override fun driverLogin(
        loginModel: LoginModel,
        loginForMissingInstance: Boolean
    ): Single<DriverModel> {
        var userName = loginModel.userName
        var password = loginModel.password
        var externalId = loginModel.externalId
        var userId = loginModel.userId

        // fromLoginScreen needs both a userName and a password. cancelledCreds means a userName
        // was given without a password.
        val fromLoginScreen = !userName.isNullOrBlank() && !password.isNullOrBlank()
        val cancelledCreds = !userName.isNullOrBlank() && password.isNullOrBlank()

        // Stored values are used for a missing-instance login, when the password is absent, or
        // whenever the screen gave no full credentials. Only null or blank fields are filled;
        // values the caller supplied are kept.
        if (loginForMissingInstance || cancelledCreds || !fromLoginScreen) {
            val storedAccount = driverAccountStorage.readAccount()
            // The stored phone is preferred, and the stored email is used only when the phone is
            // blank too.
            if (userName.isNullOrBlank()) {
                userName = storedAccount.phone
                if (userName.isNullOrBlank()) {
                    userName = storedAccount.email
                }
            }
            if (password.isNullOrBlank()) {
                password = storedAccount.password
            }
            // With cancelledCreds the stored externalId is not taken, so a typed username without
            // a password cannot switch over to an external-ID login.
            if (externalId == null && !cancelledCreds) {
                externalId = storedAccount.externalId
            }
            if (userId == null) {
                userId = storedAccount.userId
            }
            // These two assignments change the caller's loginModel itself. The stored identifier
            // and token become the fallback instanceId and token in the login DTO further down.
            if (loginModel.equinoxSerialId == null) {
                loginModel.equinoxSerialId = storedAccount.identifier
            }
            if (loginModel.equinoxDriverId == null) {
                loginModel.equinoxDriverId = storedAccount.token
            }
        }

        // Login needs either both a userName and a password or a non-null externalId. For example,
        // a userName with a blank password, no stored password and no externalId fails at once
        // with MissingLoginDetailsException, and no request is made.
        if ((userName.isNullOrBlank() || password.isNullOrBlank()) && externalId == null) {
            return Single.error(MissingLoginDetailsException)
        } else {
            // With an externalId, both email and phone are sent as empty strings. A userName that
            // passes neither check is also sent as two empty strings.
            val email = if (userName != null && externalId == null && userName.isValidEmail()) {
                userName
            } else ""

            val phone = if (userName != null && externalId == null && userName.isValidPhone) {
                userName
            } else ""

            return driverAccountService
                .fetchDriverLoginParams(
                    FetchDriverLoginParamsDto(
                        phone,
                        email,
                        password,
                        userId,
                        externalId
                    )
                )
                .doOnSuccess {
                    // This writes the resolved externalId, null included, before the login itself
                    // runs. The error handler at the end reads this stored value, so a failure
                    // after this point is wrapped according to the new externalId, not the old
                    // one.
                    driverAccountStorage.updateAccount(
                        setExternalId = externalId
                    )
                }
                .flatMap { response ->
                    pushNotificationsService.getInstanceDetails()
                        .flatMap { data ->
                            driverAccountService.driverLogin(
                                DriverLoginDto(
                                    signature = response?.signature ?: "",
                                    flavor = velroMexConfig.flavor,
                                    appVersion = velroMexConfig.appVersion,
                                    userId = response?.userId ?: 0,
                                    instanceId = data.instanceId
                                        ?: loginModel.equinoxSerialId,
                                    token = data.token ?: "${loginModel.equinoxSerialId}:${loginModel.equinoxDriverId}",
                                    mobileService = data.provider,
                                    lang = Locale.getDefault().language,
                                    termsCondsAccepted = loginModel.termsCondsAccepted,
                                    privacyPolicyAccepted = loginModel.privacyPolicyAccepted,
                                    upcomingOrdersEnabled = driverAccountStorage.readAccount().upcomingOrdersEnabled ?: true
                                ).apply {
                                    // Only on a missing-instance login are the stored service
                                    // categories sent, limited to selected ones and reduced to
                                    // their names. Otherwise serviceCategories keeps whatever
                                    // value the DTO has by default.
                                    if (loginForMissingInstance) {
                                        serviceCategories = driverAccountStorage.readAccount()
                                            .serviceCategories
                                            ?.filter { it.selected }
                                            ?.map(DriverServiceCategoryDao::name)
                                    }
                                },
                                loginForMissingInstance
                            ).map {
                                // Copies identifier and token from the login reply onto the model,
                                // and records the push provider as mobileService, so the final
                                // save can persist them.
                                it.toDriverModel().apply {
                                    identifier = it.identifier
                                    token = it.token
                                    mobileService = data.provider
                                }
                            }
                        }
                        .doOnSuccess {
                            // This userId shadows the local one above and is the id the service
                            // returned. userId and the ride-flexi flag are saved right away,
                            // before the flexi decision and the full profile save further down.
                            val userId = it.userId
                            Timber.i("[LOGIN] UserId is ${it.userId}.")
                            driverAccountStorage.updateAccount(
                                setUserId = userId,
                                setFlexiSessionState = it.isDriverRide &&
                                        it.type == OrderDriverType.RideFlexi
                            )
                            // proDriver depends on the resolved externalId, which may have come
                            // from the store. For ride drivers flexiDriver is final here: true
                            // only when the type is RideFlexi.
                            it.proDriver = externalId != null
                            it.flexiDriver = it.isDriverRide &&
                                    it.type == OrderDriverType.RideFlexi
                        }
                }
                .flatMap {
                    // Ride drivers go on unchanged. Every other driver has flexiDriver recomputed
                    // from the resume state and the stored flag.
                    if (it.isDriverRide) Single.just(it)
                    else {
                        // Not a ride driver: decide whether a flexi session has to be started
                        val toResumeId = it.orderToResume
                        // An order counts as resuming only with a non-zero orderToResume whose
                        // driver type is Flexi.
                        val isOrderResuming =
                            (toResumeId != 0L
                                    && it.orderToResumeDriverType == OrderDriverType.Flexi)
                        val isFlexi = driverAccountStorage.readAccount().flexiDriver ?: false
                        // A driver with suspendedUntil above 0 is never flexi. Otherwise, for
                        // example, with no order to resume, a stored flexi flag of true and
                        // loginForMissingInstance set, flexiDriver becomes true. The same stored
                        // flag on a plain login gives false.
                        it.flexiDriver =
                            it.suspendedUntil <= 0
                                    && (isOrderResuming || (isFlexi && loginForMissingInstance))
                        // A new session starts only when there is no flexi order to resume. Its
                        // own doOnComplete stores the session state, and if the start fails the
                        // whole login fails.
                        if (it.flexiDriver == true && !isOrderResuming) {
                            flexiSessionStart().toSingleDefault(it)
                        } else Single.just(it)
                    }
                }
                .doOnSuccess {
                    // The profile is saved only after any flexi start has succeeded.
                    // setFlexiSessionState overwrites the earlier value with the final
                    // flexiDriver. The resolved password is saved too, so a later login with a
                    // blank password can fall back on it.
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
                        setPrivacyPolicyNewV = it.privacyPolicyNewV,
                        setRide = it.type,
                        setRideCosts = it.rideCosts?.toRideCostsDao(),
                        setRideCommissions = it.rideCommissions?.map { commission -> commission.toRideCommissionDao() },
                        setChatSuggestions = it.chatSuggestions,
                        setServiceCategories = it.serviceCategories?.map(DriverServiceCategory::toDriverServiceCategoryDao)
                    )
                }
                .onErrorResumeNext { error: Throwable ->
                    if (driverAccountStorage.readAccount().externalId != null) {
                        // The cast gives null when the error is not a GenericException, and
                        // ProDriverException is built with that null.
                        Single.error(ProDriverException(error as? GenericException))
                    } else Single.error(error)
                }
        }
    }

    /**
     * The stored identifier is passed so its token can be cleared. Shared prefs are reset only
     * after the offline call completes, so a failed call leaves the stored account in place.
     */
    override fun driverLogout(reason: UserOfflineReason): Completable =
        userOffline(reason, getDriverDetails().identifier)
            .doOnComplete { driverAccountStorage.resetSharedPrefs() }

    /**
     * With no stored userId, this completes without any network call.
     */
    override fun userOffline(reason: UserOfflineReason, clearTokenForIdentifier: String?): Completable =
        driverAccountStorage.readAccount().userId?.let {
            driverAccountService.userOffline(UserOfflineDto(it, clearTokenForIdentifier, reason.value))
        } ?: Completable.complete()

    /**
     * Uses the same target-URL upload as the documents, then sends the "bucket/object" path as
     * profilePicUrl. The photoUrl that driverUpdate returns is what gets stored, not the local
     * path.
     */
    override fun driverUpdateProfilePicture(photoUrl: Uri): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        val bucketName = CloudStorageService.FileType.DriverProfilePicture.bucket
        val objectName = minioStorageService.getFilePathFromUri(
            photoUrl,
            CloudStorageService.FileType.DriverProfilePicture, userId
        )

        return driverAccountService.fetchUploadUrl(FetchUploadUrlDto(bucketName, objectName, userId))
            .flatMap {
                Timber.d("[fetchUploadUrl] targetUrl : $it")
                minioStorageService
                    .uploadFileToTargetUrl(photoUrl, it)
                    .toSingleDefault("$bucketName/$objectName")
            }
            .map { DriverUpdateRequestDto(profilePicUrl = it, userId = userId) }
            .flatMapCompletable {
                // The map runs only for its storage side effect, and ignoreElement turns the
                // result into a Completable.
                driverAccountService.driverUpdate(it)
                    .map { data ->
                        driverAccountStorage.updateAccount(setProfilePicture = data.photoUrl)
                    }
                    .ignoreElement()
            }
    }

    /**
     * Sends the password as passed in, without the toMD5 step that driverRegister applies, and
     * leaves the stored password as it is.
     */
    override fun driverUpdateChangePass(password: String): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.driverUpdate(
            DriverUpdateRequestDto(
                password = password,
                userId = userId
            )
        ).ignoreElement()
    }

    override fun companyUpdate(
        name: String?,
        utr: String?,
        crn: String?,
        phone: String?,
        email: String?,
        bankName: String?,
        iban: String?,
        vatEnabled: Boolean?,
        address: CompanyAddress?,
        isRegistration: Boolean
    ): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // A bank entry is sent only when both bankName and iban are non-null; if either is
        // missing, bank is null.
        val bankDto =
            if (bankName != null && iban != null) {
                BankDto(bankName, iban)
            } else null
        // vatPayer is always sent as true, while enableVAT follows the argument and may be null.
        val company = CompanyDto(
            businessName = name,
            utr = utr,
            crn = crn,
            phone = phone,
            email = email,
            bank = bankDto,
            vatPayer = true,
            enableVAT = vatEnabled,
            address = address?.toCompanyAddressDto()
        )
        return driverAccountService.companyUpdate(CompanyUpdateRequestDto(userId, company, isRegistration))
    }

    /**
     * Built from the local store only; no request is made.
     */
    override fun getDriverDetails(): DriverModel = driverAccountStorage.readAccount().toDriverModel()

    override fun getLastHiredState() = driverAccountStorage.readLastHiredState()

    override fun setLastHiredState(hired: Boolean) = driverAccountStorage.setLastHiredState(hired)

    override fun clearLastHiredState() = driverAccountStorage.clearLastHiredState()

    /**
     * A null state is treated as Free. Only the Free branch clears lastHiredState, and only after
     * the request completes. OnTrip and OnRoute send the state's toString name together with the
     * manual flag.
     */
    override fun sendDriverHireState(state: DriverHireState?, manual: Boolean): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0

        return when (state ?: DriverHireState.Free) {
            DriverHireState.Free -> driverAccountService.sendDriverForHireState(DriverHireStateDto(userId))
                .doOnComplete { setLastHiredState(false) }
            DriverHireState.OnTrip,
            DriverHireState.OnRoute -> driverAccountService.sendDriverHiredState(
                DriverHiredStateDto(state.toString(), userId, manual)
            )
        }
    }

    /**
     * stopIndex is sent unchanged in the nbResult field. Null filters are sent as null, not as an
     * empty filter set.
     */
    override fun fetchOrdersHistory(
        startIndex: Int,
        stopIndex: Int,
        filters: Map<FilterOption, Set<FilterItem>>?
    ): Single<List<OrderHistoryItem>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        val filtersDto = filters?.toFiltersDto()
        return driverAccountService.fetchOrdersHistory(
            OrderHistoryRequestDto(
                startIndex = startIndex,
                nbResult = stopIndex,
                filters = filtersDto,
                userId = userId
            )
        ).map { orderList ->
            orderList.map { it.toOrderHistoryItem() }
        }
    }

    /**
     * Fetches one history entry by requestId and maps it with the same converter as the paged
     * list.
     */
    override fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchOrdersHistoryItem(
            OrderHistoryItemRequestDto(
                requestId = requestId,
                userId = userId
            )
        ).map { it.toOrderHistoryItem() }
    }

    /**
     * Each waypoint DTO is mapped in the order the service returns it.
     */
    override fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchOrderWayPoints(
            OrderWayPointsDto(
                requestId = requestId,
                userId = userId
            )
        ).map { wayPointList ->
            wayPointList.map { it.toWayPoint() }
        }
    }

    /**
     * Takes only the userId. Each blocked client in the reply becomes an OrderClient.
     */
    override fun fetchBlockedClients(): Single<List<OrderClient>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchBlockedClients(
            FetchBlockedClientsRequestDto(
                userId = userId
            )
        ).map { clientsList ->
            clientsList.map { it.toOrderClient() }
        }
    }

    /**
     * The requestId goes along with the clientId in the block request.
     */
    override fun blockClient(clientId: Int, requestId: Int): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.blockClient(
            BlockClientDto(
                userId = userId,
                clientId = clientId,
                requestId = requestId
            )
        )
    }

    /**
     * Unblocking sends only the clientId, with no requestId.
     */
    override fun unblockClient(clientId: Int): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.unblockClient(
            UnblockClientDto(
                userId = userId,
                clientId = clientId
            )
        )
    }

    /**
     * startTs and stopTs are passed through as given, with no check that start comes before stop.
     */
    override fun fetchBalanceTotalizer(startTs: Long, stopTs: Long): Single<BalanceTotalizer> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchBalanceTotalizer(
            TotalizerRequestDto(
                startTs = startTs,
                stopTs = stopTs,
                userId = userId
            )
        ).map { it.toBalanceTotalizer() }
    }

    /**
     * Sends only the userId, so the service decides the payout amount.
     */
    override fun requestManualPayout(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.requestManualPayout(
            ManualPayoutRequestDto(
                userId = userId
            )
        )
    }

    /**
     * Unlike the order history, the reply wraps the list in a transactions field. The same
     * stopIndex-as-nbResult mapping applies.
     */
    override fun fetchBalanceTransactions(
        startIndex: Int,
        stopIndex: Int,
        filters: Map<FilterOption, Set<FilterItem>>?
    ): Single<List<BalanceTransaction>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchBalanceTransactions(
            TransactionsRequestDto(
                startIndex = startIndex,
                nbResult = stopIndex,
                filters = filters?.toFiltersDto(),
                userId = userId
            )
        ).map { response ->
            response.transactions.map { it.toBalanceTransaction() }
        }
    }

    /**
     * Each of the three campaign groups may be missing. A missing group stays null in
     * ActiveDriverCampaigns instead of becoming an empty list.
     */
    override fun fetchActiveCampaigns(): Single<ActiveDriverCampaigns> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchActiveCampaigns(
            CampaignsRequestDto(userId)
        ).map { response ->
            ActiveDriverCampaigns(
                response.campaigns?.toCampaigns(),
                response.partnerCampaigns?.toOilCampaigns(),
                response.referralCampaign?.toReferralCampaign()
            )
        }
    }

    /**
     * Same paging as the order history: stopIndex is sent as nbResult.
     */
    override fun fetchNotificationsHistory(
        startIndex: Int,
        stopIndex: Int
    ): Single<List<NotificationHistoryItem>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchNotificationsHistory(
            NotificationsHistoryRequestDto(
                startIndex = startIndex,
                nbResult = stopIndex,
                userId = userId
            )
        ).map { notificationHistoryList ->
            notificationHistoryList.map { it.toNotificationHistoryItem() }
        }
    }

    override fun resumeSubscription(
        subscription: Subscription,
        paymentType: PaymentType
    ): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // Card maps to "card" and Voucher to "credit". Any other payment type is sent as an empty
        // method key.
        val methodKey = when (paymentType) {
            PaymentType.Card -> "card"
            PaymentType.Voucher -> "credit"
            else -> ""
        }
        return driverAccountService.resumeSubscription(
            ResumeSubscriptionDto(
                methodKey = methodKey,
                subscriptionId = subscription.id,
                userId = userId
            )
        )
    }

    override fun fetchSubscriptions(driverType: OrderDriverType): Single<Subscriptions> {
        // This logs when the method is called, before the request is made or subscribed.
        Timber.d("FetchSubscriptions done!")
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchSubscriptions(
            FetchSubscriptionsDto(
                driverType = driverType.value,
                userId = userId
            )
        ).map { it.toSubscriptions() }
    }

    /**
     * Fetches the company payment methods and converts the reply with toCompanyPaymentMethods.
     */
    override fun fetchPaymentMethods(): Single<CompanyPaymentMethods> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchPaymentMethod(
            FetchPaymentMethodDto(userId)
        ).map { it.toCompanyPaymentMethods() }
    }

    /**
     * Only the userId is sent; the request does not name a withdraw method.
     */
    override fun clearWithdrawMethod(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.clearWithdrawMethod(
            ClearWithdrawMethodDto(userId)
        )
    }

    /**
     * The comment text is sent as given.
     */
    override fun sendAppFeedback(comment: String): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.sendAppFeedback(
            AppFeedbackDto(userId, comment)
        )
    }

    override fun fetchOilCards(): Single<List<OilCard>> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // topupMinVal is parsed as a float, and a missing or unparseable value becomes 0f. For
        // example, "5.5" gives 5.5f and "abc" gives 0f. That minimum is passed to every card in
        // the list.
        return driverAccountService.fetchOilCards(FetchOilCardsRequestDto(userId)).map { res ->
            val minAmount = res.topupMinVal?.toFloatOrNull() ?: 0f
            res.cards.toOilCards(minAmount)
        }
    }

    /**
     * The Company model is converted with toCompanyDto before sending, along with the list of
     * issuers.
     */
    override fun enrollForOilCard(issuers: List<String>, company: Company): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.enrollForOilCard(
            EnrollForOilCardRequestDto(
                issuers = issuers,
                userId = userId,
                company = company.toCompanyDto()
            )
        )
    }

    /**
     * The amount goes out as a Float, with no local check against the minimum from fetchOilCards.
     */
    override fun topUpOilCard(cardId: Int, amount: Float): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.topUpOilCard(TopUpOilCardRequestDto(userId, cardId, amount))
    }

    /**
     * The flexi session state is stored as true only after the service confirms. driverLogin
     * relies on this when it starts a session for non-ride drivers.
     */
    override fun flexiSessionStart(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.flexiSessionStart(FlexiSessionStartSendDto(userId))
            .doOnComplete { driverAccountStorage.updateAccount(setFlexiSessionState = true) }
    }

    /**
     * The stored session state becomes false only on completion. A failed stop leaves it true.
     */
    override fun flexiSessionStop(): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.flexiSessionStop(FlexiSessionStopSendDto(userId))
            .doOnComplete { driverAccountStorage.updateAccount(setFlexiSessionState = false) }
    }

    /**
     * Fetches the call details for one order, identified by requestId, and converts the reply with
     * toCallInfoModel.
     */
    override fun fetchCallInfo(requestId: Long): Single<CallInfoModel> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverAccountService.fetchCallInfo(
            CallInfoRequestDto(userId, requestId)
        ).map { it.toCallInfoModel() }
    }
}
