/*
 * Logs a client in against the remote service and stores the returned profile locally. It builds a
 * request from the app config, the user id and the device locale language, then maps the response
 * to a ClientModel. Transient failures are retried. Only a successful result is written to client
 * account storage. Everything else comes from ClientAccountRepositoryImplementation, which
 * receives every constructor dependency in the same order.
 */
package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.login.ClientLoginDto
import eu.velromex.library.network.exceptions.InvalidIdException
import eu.velromex.library.network.exceptions.WrongPasswordException
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.toClientModel
import eu.velromex.library.repository.model.order.toAddressDao
import eu.velromex.library.repository.model.order.toBroadcastGroupDao
import eu.velromex.library.repository.model.order.toLocationUpdateDao
import eu.velromex.library.repository.model.order.toWelcomeBannerDao
import eu.velromex.library.repository.model.transfer.client.toClientTransferRequestOptionsDao
import eu.velromex.library.repository.repos.ClientAccountRepositoryImplementation
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.push.PushNotificationsService
import io.reactivex.Single
import java.util.Locale

class SimClientAccountRepositoryImplementation constructor(
    private val velroMexConfig2: VelroMexConfig,
    private val clientAccountService: ClientAccountService,
    private val clientAccountStorage: ClientAccountStorage,
    private val firebaseService: FirebaseService,
    private val logStorageService: CloudStorageService,
    private val cloudStorageService: CloudStorageService,
    private val pushService: PushNotificationsService
) : ClientAccountRepositoryImplementation(
    velroMexConfig2, clientAccountService, clientAccountStorage, firebaseService, logStorageService, cloudStorageService, pushService
), SimClientAccountRepository {

    // online methods

    override fun clientLogin(userId: Long): Single<ClientModel> {

        return clientAccountService.clientLogin(
            ClientLoginDto(
                flavor = velroMexConfig.flavor,
                appVersion = velroMexConfig.appVersion,
                userId = userId,
                language = Locale.getDefault().language
            )
        ).map { clientLoginResponse -> clientLoginResponse.toClientModel() }.retry(3) {
            // Retries up to 3 more times (at most 4 attempts) while the predicate holds, so a
            // wrong password or invalid id fails at once; errors from the mapping step are retried
            // too.
            it !is WrongPasswordException && it !is InvalidIdException
        }.doOnSuccess {
            // Runs only after a mapped success, never after the final error; nullable nested
            // objects are converted with ?. so a missing location update, banner, pickup,
            // broadcast groups or transfer options is stored as null, and kioskNotes/kioskPickup
            // go into the hotel fields.
            clientAccountStorage.updateAccount(
                userId = it.userId,
                firstName = it.firstName,
                lastName = it.lastName,
                email = it.email,
                phone = it.phone,
                photoUrl = it.photoUrl,
                starRating = it.rating,
                sessionTimeout = it.sessionTimeout,
                acceptTimeout = it.acceptTimeout,
                pollInterval = it.pollInterval,
                locationUpdate = it.locationUpdate?.toLocationUpdateDao(),
                welcomeBanner = it.welcomeBanner?.toWelcomeBannerDao(),
                hotelNote = it.kioskNotes,
                hotelPickup = it.kioskPickup?.toAddressDao(),
                broadcastGroups = it.broadcastGroups?.toBroadcastGroupDao(),
                cancelReasons = it.cancelReasons,
                pushIdentifier = it.identifier,
                pushToken = it.token,
                mobileService = it.mobileService,
                transferOptions = it.transferOptions?.toClientTransferRequestOptionsDao(),
                paymentProfile = it.paymentProfile
            )
        }
    }
}
