/*
 * Implements the client account repository. It turns app-level calls into request DTOs for
 * ClientAccountService, maps the responses into models and mirrors account data into
 * ClientAccountStorage. Most methods first read the stored account for its userId, so the local
 * store is the state that ties the calls together, and those reads happen when the method is
 * called rather than when the returned stream is subscribed. Phone sign-up runs requestClientSms,
 * which stores the server's userId, then clientRegister, which needs that id, then clientLogin,
 * which needs a stored phone and id. Hotel, kiosk and dispatcher logins instead take credentials
 * and fall back to the stored ones. Storage writes sit in success callbacks, so they happen only
 * after the server answers.
 */
package eu.velromex.library.repository.repos

import android.location.Location
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.AppFeedbackDto
import eu.velromex.library.network.dto.account.CallInfoRequestDto
import eu.velromex.library.network.dto.account.DeleteClientRequestDto
import eu.velromex.library.network.dto.account.EmailStatusRequestDto
import eu.velromex.library.network.dto.address.DeleteFavoriteAddressDto
import eu.velromex.library.network.dto.address.FetchFavoriteAddressesDto
import eu.velromex.library.network.dto.address.MigrateFavoriteAddressesDto
import eu.velromex.library.network.dto.address.SaveFavoriteAddressDto
import eu.velromex.library.network.dto.address.UpdateFavoriteAddressDto
import eu.velromex.library.network.dto.login.ClientLoginDto
import eu.velromex.library.network.dto.login.DispatcherLoginDto
import eu.velromex.library.network.dto.login.FetchActiveCampaignsRequestDto
import eu.velromex.library.network.dto.login.FetchHotelLoginParamsDto
import eu.velromex.library.network.dto.login.FetchKioskLoginParamsDto
import eu.velromex.library.network.dto.login.KioskLoginDto
import eu.velromex.library.network.dto.login.RecordReferralDto
import eu.velromex.library.network.dto.login.UserOfflineDto
import eu.velromex.library.network.dto.payment.DeleteBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.DeletePaymentMethodDto
import eu.velromex.library.network.dto.payment.FetchBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.FetchPaymentMethodDto
import eu.velromex.library.network.dto.payment.FetchVoucherDetailsRequestDto
import eu.velromex.library.network.dto.payment.RequestFloatingVoucherDto
import eu.velromex.library.network.dto.payment.RetryPaymentDto
import eu.velromex.library.network.dto.payment.SavePaymentMethodDto
import eu.velromex.library.network.dto.payment.SavePaymentProfileRequestDto
import eu.velromex.library.network.dto.registration.ClientRegisterRequestDto
import eu.velromex.library.network.dto.registration.ClientSmsRequestDto
import eu.velromex.library.network.dto.registration.ClientUpdateRequestDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlDto
import eu.velromex.library.network.dto.registration.SendVerificationEmailRequestDto
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.network.exceptions.InvalidIdException
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.WrongPasswordException
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.repository.model.account.ActiveCampaigns
import eu.velromex.library.repository.model.account.toActiveCampaigns
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.toBillingInfo
import eu.velromex.library.repository.model.account.toSaveBillingInfoDto
import eu.velromex.library.repository.model.account.toSaveBillingInfoStatus
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.account.toCallInfoModel
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.toClientModel
import eu.velromex.library.repository.model.account.ClientSmsResponse
import eu.velromex.library.repository.model.account.toClientSmsResponse
import eu.velromex.library.repository.model.account.DeleteClientResponse
import eu.velromex.library.repository.model.account.toDeleteClientResponse
import eu.velromex.library.repository.model.account.EmailStatus
import eu.velromex.library.repository.model.account.toEmailStatus
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.account.toFavoriteAddress
import eu.velromex.library.repository.model.account.toFavoriteAddressDto
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.events.toClientEvent
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.toAddressDao
import eu.velromex.library.repository.model.order.toAddressDto
import eu.velromex.library.repository.model.order.toBroadcastGroupDao
import eu.velromex.library.repository.model.order.toLocationUpdateDao
import eu.velromex.library.repository.model.order.toWelcomeBannerDao
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.Cash
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.toCardDto
import eu.velromex.library.repository.model.payment.PaymentMethods
import eu.velromex.library.repository.model.payment.toPaymentMethods
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.Voucher
import eu.velromex.library.repository.model.payment.VoucherDestinations
import eu.velromex.library.repository.model.payment.toVoucherDestinations
import eu.velromex.library.repository.model.transfer.client.toClientTransferRequestOptionsDao
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.push.PushNotificationsService
import eu.velromex.library.utils.toMD5
import eu.velromex.library.utils.isValidEmail

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.util.Locale

import timber.log.Timber

/**
 * Receives the service, the local account store, two cloud storage helpers and the push helper.
 * The class is open so it can be subclassed. velroMexConfig is public and supplies flavor and
 * appVersion to the registration and login requests.
 */
open class ClientAccountRepositoryImplementation(
    val velroMexConfig: VelroMexConfig,
    private val clientAccountService: ClientAccountService,
    private val clientAccountStorage: ClientAccountStorage,
    private val firebaseService: FirebaseService,
    private val minioStorageService: CloudStorageService,
    private val firebaseStorageService: CloudStorageService,
    private val pushNotificationsService: PushNotificationsService
) : ClientAccountRepository {

    /**
     * Starts phone sign-in by asking the server to send a code over channel. On success only the
     * returned userId is written to storage, and clientRegister reads that id next.
     */
    override fun requestClientSms(
        phone: String,
        channel: String,
        eng: Boolean
    ): Single<ClientSmsResponse> {
        // When phone differs from the stored one, the whole stored account is removed before the
        // request, so no field of the previous account survives. This runs at call time, even if
        // the returned Single is never subscribed or later fails. The same number keeps the stored
        // data.
        if (clientAccountStorage.readAccount().phone != phone) {
            clientAccountStorage.removeAccount()
        }
        // The device label joins the three Build fields with single spaces. For example, DEVICE
        // "d1", BRAND "b", MODEL "m2" gives "d1 b m2".
        val deviceId =
            Build.DEVICE + " " + Build.BRAND + " " + Build.MODEL
        return clientAccountService.requestClientSms(
            ClientSmsRequestDto(
                phone,
                channel,
                eng,
                deviceId,
                flavor = velroMexConfig.flavor
            )
        ).doOnSuccess {
            clientAccountStorage.updateAccount(it.userId)
        }.map { it.toClientSmsResponse() }
    }

    /**
     * Confirms smsCode for phone using the userId stored by requestClientSms. On success the
     * returned name, email, phone and photo are written to storage before the model is emitted.
     */
    override fun clientRegister(phone: String, smsCode: Int): Single<ClientModel> {
        val clientData = clientAccountStorage.readAccount()
        // A null or zero stored userId means no request is made. The method returns a failed
        // Single with MissingLoginDetailsException.
        return if (clientData.userId != null && clientData.userId != 0L) {
            clientAccountService.clientRegister(
                ClientRegisterRequestDto(
                    smsCode,
                    phone,
                    clientData.userId!!,
                    velroMexConfig.flavor
                )
            ).doOnSuccess {
                clientAccountStorage.updateAccount(
                    it.userId,
                    it.firstName,
                    it.lastName,
                    it.email,
                    it.phone,
                    it.photoUrl
                )
            }.map { it.toClientModel() }
        } else {
            Single.error(MissingLoginDetailsException)
        }
    }

    /**
     * Logs in with the stored userId and attaches push details fetched beforehand. The two
     * acceptance flags are optional and passed through unchanged. The full server response,
     * including session timings, banners, cancel reasons and payment profile, is then written to
     * storage.
     */
    override fun clientLogin(
        termsCondsAccepted: Boolean?,
        privacyPolicyAccepted: Boolean?,
    ): Single<ClientModel> {
        val clientData = clientAccountStorage.readAccount()
        val userId = clientData.userId
        // Both a stored phone and a non-zero userId are required. Otherwise the Single fails with
        // MissingLoginDetailsException without contacting the push service or the server.
        return if (clientData.phone != null && clientData.userId != null && (clientData.userId != 0.toLong())) {
            // Push details are fetched once. Because retry sits inside flatMap, a failed login
            // call is resubscribed up to three more times, so at most four attempts, without
            // fetching the details again. WrongPasswordException or InvalidIdException stop
            // retrying at once.
            pushNotificationsService.getInstanceDetails().flatMap { details ->
                clientAccountService.clientLogin(
                    ClientLoginDto(
                        velroMexConfig.flavor,
                        velroMexConfig.appVersion,
                        userId ?: 0L,
                        null,
                        details.instanceId,
                        details.token,
                        details.provider,
                        Locale.getDefault().language,
                        termsCondsAccepted = termsCondsAccepted,
                        privacyPolAccepted = privacyPolicyAccepted
                    )
                ).map { dto ->
                    dto.toClientModel().apply {
                        // The identifier, token and provider are taken from the local push
                        // details, not the server response. The storage write below therefore
                        // records the values obtained on this device.
                        identifier = details.instanceId
                        token = details.token
                        mobileService = details.provider
                    }
                }.retry(3) { exception ->
                    !(exception is WrongPasswordException || exception is InvalidIdException)
                }
            }.doOnSuccess { clientDetails ->
                clientAccountStorage.updateAccount(
                    userId = clientDetails.userId,
                    firstName = clientDetails.firstName,
                    lastName = clientDetails.lastName,
                    email = clientDetails.email,
                    phone = clientDetails.phone,
                    photoUrl = clientDetails.photoUrl,
                    starRating = clientDetails.rating,
                    sessionTimeout = clientDetails.sessionTimeout,
                    acceptTimeout = clientDetails.acceptTimeout,
                    pollInterval = clientDetails.pollInterval,
                    locationUpdate = clientDetails.locationUpdate?.toLocationUpdateDao(),
                    welcomeBanner = clientDetails.welcomeBanner?.toWelcomeBannerDao(),
                    hotelNote = clientDetails.kioskNotes,
                    hotelPickup = clientDetails.kioskPickup?.toAddressDao(),
                    broadcastGroups = clientDetails.broadcastGroups?.toBroadcastGroupDao(),
                    cancelReasons = clientDetails.cancelReasons,
                    pushIdentifier = clientDetails.identifier,
                    pushToken = clientDetails.token,
                    mobileService = clientDetails.mobileService,
                    transferOptions = clientDetails.transferOptions?.toClientTransferRequestOptionsDao(),
                    paymentProfile = clientDetails.paymentProfile,
                    chatSuggestions = clientDetails.chatSuggestions,
                    emailVerified = clientDetails.emailConfirmed
                )
            }
        } else {
            Single.error(MissingLoginDetailsException)
        }
    }

    /**
     * Passes pass through toMD5 and compares the result with the stored password value. When none
     * is stored, the fallback is an empty string run through the same function. Only storage is
     * read; nothing is written or sent.
     */
    override fun checkCredentials(pass: String): Boolean {
        val clientData = clientAccountStorage.readAccount()
        val registeredPassword = clientData.password ?: "".toMD5()
        return registeredPassword == pass.toMD5()
    }

    /**
     * Sends edited profile fields to the server. A local photo is uploaded first, and its storage
     * path replaces the Uri in the request. Storage then receives the photoUrl returned by the
     * server. userId falls back to 0 when nothing is stored.
     */
    override fun clientUpdate(
        firstName: String,
        lastName: String,
        phone: String,
        email: String,
        photoUrl: Uri?,
    ): Completable {
        val clientData = clientAccountStorage.readAccount()
        val userId = clientData.userId ?: 0L
        return if (photoUrl != null && !photoUrl.toString().isNullOrBlank() && !photoUrl.toString()
                .startsWith("http") && URLUtil.isValidUrl(photoUrl.toString())
        ) {
            // The bucket and the path derived from the Uri together form the value later sent as
            // photoUrl.
            val bucket = CloudStorageService.FileType.ClientProfilePicture.bucket
            val path = minioStorageService.getFilePathFromUri(
                fileUri = photoUrl,
                fileType = CloudStorageService.FileType.ClientProfilePicture,
                userId = userId
            )
            // Order matters here. The server first issues an upload target for bucket and path,
            // then the file is put there. Only after the upload completes does toSingleDefault
            // emit the joined value: for example, bucket "b" and path "p/1.jpg" give "b/p/1.jpg".
            clientAccountService.fetchUploadUrl(
                FetchUploadUrlDto(
                    bucket = bucket,
                    path = path,
                    userid = userId
                )
            ).flatMap {
                Timber.d("[fetchUploadUrl] targetUrl : $it")
                minioStorageService.uploadFileToTargetUrl(photoUrl, it)
                    .toSingleDefault("${bucket}/${path}")
            }
                .map {
                    ClientUpdateRequestDto(
                        name = firstName,
                        surname = lastName,
                        phone = phone,
                        email = email,
                        photoUrl = it,
                        userId = userId
                    )
                }
                .flatMapCompletable { request ->
                    clientAccountService.clientUpdate(request).map {
                        // Storage is written inside map, so it happens only when the update call
                        // succeeds. The photo stored is the value the server returns, not the
                        // uploaded path.
                        clientAccountStorage.updateAccount(
                            firstName = firstName,
                            lastName = lastName,
                            email = email,
                            phone = phone,
                            photoUrl = it.photoUrl
                        )
                    }.ignoreElement()
                }
        } else {
            // Without an upload, the Uri string, or null, goes straight into the request.
            val request = ClientUpdateRequestDto(
                name = firstName,
                surname = lastName,
                phone = phone,
                email = email,
                photoUrl = photoUrl?.toString(),
                userId = userId
            )
            clientAccountService.clientUpdate(request).map {
                clientAccountStorage.updateAccount(
                    firstName = firstName,
                    lastName = lastName,
                    email = email,
                    phone = phone,
                    photoUrl = it.photoUrl
                )
            }.ignoreElement()
        }
    }

    /**
     * Marks the user offline with reason "client_logout" and wipes the stored account only after
     * that completes. If the offline call fails, the account stays. With no stored userId the
     * offline step completes at once and the account is still wiped.
     */
    override fun clientLogout(clearTokenForIdentifier: String?): Completable {
        return userOffline(clearTokenForIdentifier, "client_logout")
            .doOnComplete {
                clientAccountStorage.removeAccount()
            }
    }


    /**
     * With no stored userId nothing is sent and an already completed Completable is returned.
     */
    override fun userOffline(clearTokenForIdentifier: String?, reason: String?): Completable {
        val clientData = clientAccountStorage.readAccount()
        val userId = clientData.userId
        return with(clientAccountService) {
            // Inside with, this call binds to the service's userOffline that takes a
            // UserOfflineDto, not to this repository's two-argument method.
            userId?.let { userOffline(UserOfflineDto(it, clearTokenForIdentifier, reason)) }
                ?: Completable.complete()
        }
    }

    /**
     * Built only from storage with no network call, so it reflects the fields written by the last
     * successful login, registration or update.
     */
    override fun getClientDetails(): ClientModel {
        return clientAccountStorage.readAccount().toClientModel()
    }

    /**
     * Sends favorite addresses kept in local storage to the server account. They are cleared
     * locally only once the server completes, so a failed migration can be repeated with the same
     * data. An empty local list skips the request entirely.
     */
    override fun migrateFavoriteAddresses(): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val migrationAddresses = clientAccountStorage.getFavoriteAddresses()
        return if (migrationAddresses.isEmpty()) {
            Completable.complete()
        } else {
            val request = migrationAddresses.map { it.toFavoriteAddressDto() }
            clientAccountService.migrateFavoriteAddresses(
                MigrateFavoriteAddressesDto(
                    addresses = request,
                    userId = userId
                )
            )
                .doOnComplete {
                    clientAccountStorage.clearFavoriteAddresses()
                }
        }
    }

    override fun saveFavoriteAddress(alias: String, address: Address): Completable {
        // Here, as in the other account calls below, a missing stored userId is sent as 0 instead
        // of failing locally.
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.saveFavoriteAddress(
            SaveFavoriteAddressDto(alias, address.toAddressDto(), userId)
        )
    }

    /**
     * newAlias and address are optional, and a null address is sent as null instead of being
     * converted. alias selects the entry to change.
     */
    override fun updateFavoriteAddress(
        alias: String,
        newAlias: String?,
        address: Address?
    ): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.updateFavoriteAddress(
            UpdateFavoriteAddressDto(alias, newAlias, address?.toAddressDto(), userId)
        )
    }

    override fun deleteFavoriteAddress(alias: String): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.deleteFavoriteAddress(
            DeleteFavoriteAddressDto(alias, userId)
        )
    }

    /**
     * Each address in the response is converted one to one, so an empty server list yields an
     * empty list.
     */
    override fun fetchFavoriteAddresses(): Single<List<FavoriteAddress>> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchFavoriteAddresses(
            FetchFavoriteAddressesDto(userId)
        ).map { it.addresses.map { address -> address.toFavoriteAddress() } }
    }

    override fun fetchPaymentMethods(): Single<PaymentMethods> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchPaymentMethods(
            FetchPaymentMethodDto(userId)
        ).map { it.toPaymentMethods() }
    }

    /**
     * location is optional; without it both latitude and longitude are sent as null. voucherId is
     * sent in the transferId field.
     */
    override fun fetchAddressDestinations(
        voucherId: Long,
        location: Location?
    ): Single<VoucherDestinations> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchAddressDestinations(
            FetchVoucherDetailsRequestDto(
                userId = userId,
                transferId = voucherId,
                latitude = location?.latitude,
                longitude = location?.longitude
            )
        ).map { it.toVoucherDestinations() }
    }

    /**
     * Only a Card contributes card data. Cash and Voucher send just their payment type value with
     * a null card.
     */
    override fun savePaymentMethod(
        method: PaymentMethod,
        isBusiness: Boolean
    ): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val cardMethod = if (method is Cash || method is Voucher) {
            null
        } else if (method is Card) {
            method
        } else {
            // Any other PaymentMethod subtype throws immediately at call time, before a
            // Completable is returned.
            throw NoWhenBranchMatchedException()
        }

        // mark the card as active for business use
        if (isBusiness && cardMethod != null) {
            // This sets the flag on the caller's own Card object, so the change stays visible to
            // the caller after the call.
            cardMethod.activeForBusiness = true
        }

        return clientAccountService.savePaymentMethod(
            SavePaymentMethodDto(
                userId,
                method = method.paymentType.value,
                card = cardMethod?.toCardDto(generateNonce = true),
                isBusiness = isBusiness
            )
        )
    }

    /**
     * Storage keeps the new profile only after the server call completes; on failure the stored
     * profile is unchanged.
     */
    override fun savePaymentProfile(paymentProfile: PaymentProfile): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.savePaymentProfile(
            SavePaymentProfileRequestDto(
                userId,
                method = paymentProfile.value
            )
        ).doOnComplete {
            clientAccountStorage.updateAccount(paymentProfile = paymentProfile)
        }
    }

    /**
     * The card's payment type value is sent as methodId. The card DTO is built with the default
     * toCardDto arguments, unlike savePaymentMethod, which passes generateNonce = true.
     */
    override fun deletePaymentMethod(method: Card): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.deletePaymentMethod(
            DeletePaymentMethodDto(
                userId,
                methodId = method.paymentType.value,
                card = method.toCardDto()
            )
        )
    }

    override fun retryPayment(paymentId: Long, cardId: Long): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.retryPayment(
            RetryPaymentDto(
                userId,
                paymentId,
                cardId
            )
        )
    }

    /**
     * Hotel login runs in two steps. The credentials fetch login params, then a regular client
     * login uses the userId from those params. Each step retries separately, so a failing login
     * step does not refetch the params. On success it stores the password used, fixedVoucherValues
     * and allowedPaymentTypes along with the profile fields.
     */
    override fun hotelLogin(loginModel: LoginModel?): Single<ClientModel> {
        var userName = loginModel?.userName
        var password = loginModel?.password
        val clientData = clientAccountStorage.readAccount()
        // A null loginModel or blank fields fall back to the stored email and password. If either
        // is still blank, the Single fails with MissingLoginDetailsException and no request is
        // made.
        if (userName.isNullOrBlank()) userName = clientData.email
        if (password.isNullOrBlank()) password = clientData.password
        if (userName.isNullOrBlank() || password.isNullOrBlank())
            return Single.error(MissingLoginDetailsException)

        // A user name that does not pass isValidEmail is sent as an empty email, while the
        // password is always sent as cryptoKey.
        val email: String = userName.takeIf { it.isValidEmail() } ?: ""
        return clientAccountService.fetchHotelLoginParams(
            FetchHotelLoginParamsDto(
                email = email,
                cryptoKey = password
            )
        ).retry(3) { exception ->
            !(exception is WrongPasswordException || exception is InvalidIdException)
        }.flatMap { params ->
            clientAccountService.clientLogin(
                ClientLoginDto(
                    velroMexConfig.flavor,
                    velroMexConfig.appVersion,
                    userId = params.userId
                )
            ).map { it.toClientModel() }
                .retry(3) { exception ->
                    !(exception is WrongPasswordException || exception is InvalidIdException)
                }
                .doOnSuccess { model ->
                    clientAccountStorage.updateAccount(
                        userId = model.userId,
                        firstName = model.firstName,
                        lastName = model.lastName,
                        email = model.email,
                        phone = model.phone,
                        photoUrl = model.photoUrl,
                        starRating = model.rating,
                        sessionTimeout = model.sessionTimeout,
                        acceptTimeout = model.acceptTimeout,
                        pollInterval = model.pollInterval,
                        locationUpdate = model.locationUpdate?.toLocationUpdateDao(),
                        welcomeBanner = model.welcomeBanner?.toWelcomeBannerDao(),
                        password = password,
                        hotelNote = model.kioskNotes,
                        hotelPickup = model.kioskPickup?.toAddressDao(),
                        broadcastGroups = model.broadcastGroups?.toBroadcastGroupDao(),
                        fixedVoucherValues = model.fixedVoucherValues,
                        allowedPaymentTypes = model.allowedPaymentTypes,
                        paymentProfile = model.paymentProfile
                    )
                }
        }
    }

    /**
     * Follows the same two-step flow and fallbacks as hotelLogin, but against the kiosk endpoints.
     * On success it passes the same fields to storage except fixedVoucherValues and
     * allowedPaymentTypes, which it does not pass.
     */
    override fun kioskLogin(loginModel: LoginModel?): Single<ClientModel> {
        var userName = loginModel?.userName
        var password = loginModel?.password
        val clientData = clientAccountStorage.readAccount()
        if (userName.isNullOrBlank()) userName = clientData.email
        if (password.isNullOrBlank()) password = clientData.password
        if (userName.isNullOrBlank() || password.isNullOrBlank())
            return Single.error(MissingLoginDetailsException)

        val email: String = userName.takeIf { it.isValidEmail() } ?: ""
        return clientAccountService.fetchKioskLoginParams(
            FetchKioskLoginParamsDto(
                email = email,
                cryptoKey = password
            )
        ).retry(3) { exception ->
            !(exception is WrongPasswordException || exception is InvalidIdException)
        }.flatMap { params ->
            clientAccountService.kioskLogin(
                KioskLoginDto(
                    velroMexConfig.flavor,
                    velroMexConfig.appVersion,
                    userId = params.userId
                )
            ).map { it.toClientModel() }
                .retry(3) { exception ->
                    !(exception is WrongPasswordException || exception is InvalidIdException)
                }
                .doOnSuccess { model ->
                    clientAccountStorage.updateAccount(
                        userId = model.userId,
                        firstName = model.firstName,
                        lastName = model.lastName,
                        email = model.email,
                        phone = model.phone,
                        photoUrl = model.photoUrl,
                        starRating = model.rating,
                        sessionTimeout = model.sessionTimeout,
                        acceptTimeout = model.acceptTimeout,
                        pollInterval = model.pollInterval,
                        locationUpdate = model.locationUpdate?.toLocationUpdateDao(),
                        welcomeBanner = model.welcomeBanner?.toWelcomeBannerDao(),
                        password = password,
                        hotelNote = model.kioskNotes,
                        hotelPickup = model.kioskPickup?.toAddressDao(),
                        broadcastGroups = model.broadcastGroups?.toBroadcastGroupDao(),
                        paymentProfile = model.paymentProfile
                    )
                }
        }
    }

    /**
     * Dispatcher login is a single step: the credentials call itself returns the client, retried
     * as in the other logins. Only the user id, names, email and phone are stored, without the
     * password or session settings.
     */
    override fun dispatcherLogin(loginModel: LoginModel?): Single<ClientModel> {
        var userName = loginModel?.userName
        var password = loginModel?.password
        val clientData = clientAccountStorage.readAccount()
        if (userName.isNullOrBlank()) userName = clientData.email
        if (password.isNullOrBlank()) password = clientData.password
        if (userName.isNullOrBlank() || password.isNullOrBlank())
            return Single.error(MissingLoginDetailsException)

        val email: String = userName.takeIf { it.isValidEmail() } ?: ""
        return clientAccountService.dispatcherLogin(
            DispatcherLoginDto(
                email = email,
                cryptoKey = password
            )
        )
            .retry(3) { exception ->
                !(exception is WrongPasswordException || exception is InvalidIdException)
            }
            .map { it.toClientModel() }
            .doOnSuccess { model ->
                clientAccountStorage.updateAccount(
                    userId = model.userId,
                    firstName = model.firstName,
                    lastName = model.lastName,
                    email = model.email,
                    phone = model.phone
                )
            }
    }

    /**
     * Sends the chosen floating voucher id together with the stored userId. The returned
     * Completable carries the server's success or error unchanged.
     */
    override fun requestFloatingVoucher(voucherId: Int): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.requestFloatingVoucher(
            RequestFloatingVoucherDto(
                userId = userId,
                floatingVoucherId = voucherId
            ))
    }

    override fun fetchActiveCampaigns(): Single<ActiveCampaigns> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchActiveCampaigns(
            FetchActiveCampaignsRequestDto(
                userId = userId
            ))
            .map { it.toActiveCampaigns() }
    }

    override fun recordReferral(referrerId: String): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.recordReferral(
            RecordReferralDto(
                userId = userId,
                referrerId = referrerId
            ))
    }

    override fun sendAppFeedback(comment: String): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.sendAppFeedback(
            AppFeedbackDto(
                userId = userId,
                comment = comment
            ))
    }

    /**
     * flavor is passed in by the caller rather than read from velroMexConfig, and smsCode and
     * reason may be null. This method does not remove the stored account.
     */
    override fun deleteClient(
        flavor: String,
        smsCode: Int?,
        reason: String?,
        eng: Boolean
    ): Single<DeleteClientResponse> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.deleteClient(
                DeleteClientRequestDto(
                    userId = userId,
                    flavor = flavor,
                    smsCode = smsCode,
                    reason = reason,
                    eng = eng
                )
            ).map { it.toDeleteClientResponse() }
    }

    /**
     * Reads values that, within this class, only hotelLogin passes to storage.
     */
    override fun readFixedVoucherValues(): List<Double> {
        return clientAccountStorage.readAccount().fixedVoucherValues
    }

    /**
     * Like readFixedVoucherValues, this reads a list that, within this class, only hotelLogin
     * passes to storage.
     */
    override fun readAllowedPaymentTypes(): List<PaymentType> {
        return clientAccountStorage.readAccount().allowedPaymentTypes
    }

    /**
     * Streams server events for the stored userId, mapped to ClientEvent. Errors for which
     * shouldThrow returns true reach subscribers. Any other error ends the stream as a normal
     * completion through Flowable.empty.
     */
    override fun listenForEvents(): Flowable<ClientEvent> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.listenForEvents(userId)
            .map { it.toClientEvent()!! }
            .onErrorResumeNext { it: Throwable ->
                if (it.shouldThrow()) {
                    Flowable.error(it)
                } else {
                    Flowable.empty()
                }
            }
    }

    override fun fetchCallInfo(requestId: Long): Single<CallInfoModel> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchCallInfo(CallInfoRequestDto(userId, requestId))
            .map { it.toCallInfoModel() }
    }

    override fun fetchBillingInfo(): Single<BillingInfo> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchBillingInfo(
            FetchBillingInfoRequestDto(userId)
        ).map { it.toBillingInfo() }
    }

    /**
     * userId is assigned on the converted DTO after toSaveBillingInfoDto runs, so the stored id is
     * what gets sent.
     */
    override fun saveBillingInfo(model: BillingInfo): Single<SaveBillingInfoStatus> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        val request = model.toSaveBillingInfoDto().apply {
            this.userId = userId
        }
        return clientAccountService.saveBillingInfo(request).map { it.toSaveBillingInfoStatus() }
    }

    override fun deleteBillingInfo(): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.deleteBillingInfo(DeleteBillingInfoRequestDto(userId))
    }

    override fun validateEmail(): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.validateEmail(
            SendVerificationEmailRequestDto(userId)
        )
    }

    /**
     * The stored emailVerified flag is updated from the raw response's valid field before mapping.
     * Storage therefore follows the server status on each successful fetch.
     */
    override fun fetchEmailStatus(): Single<EmailStatus> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientAccountService.fetchEmailStatus(EmailStatusRequestDto(userId))
            .doOnSuccess {
                clientAccountStorage.updateAccount(emailVerified = it.valid)
            }.map { it.toEmailStatus() }
    }
}
