/*
 * Gives the driver-side transfer operations (listing, details, bidding, cancelling, ignoring,
 * registering, penalties and a live event stream) by turning each call into a request object for
 * DriverTransferService and mapping the response into a repository model. Almost every method
 * first reads the stored driver account to get the user id, so the account must be saved before
 * these calls are useful. The event stream shares a login flag with the rest of the app through a
 * companion-level BehaviorSubject, and events arriving while that flag is true are dropped.
 */
package eu.velromex.library.repository.repos

import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferIgnoreDto
import eu.velromex.library.network.exceptions.MissingLoginDetailsException
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.network.service.DriverTransferService
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.repository.model.events.DriverEvent
import eu.velromex.library.repository.model.events.toDriverEvent
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.filters.toFiltersDto
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.toTransfersPenaltiesListModel
import eu.velromex.library.repository.model.transfer.driver.DriverKeepAliveTransferEvent
import eu.velromex.library.repository.model.transfer.driver.DriverTransferItem
import eu.velromex.library.repository.model.transfer.driver.toDriverTransferItem
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersListModel
import eu.velromex.library.repository.model.transfer.driver.toDriverTransfersListModel
import eu.velromex.library.repository.model.transfer.driver.toDriverTransfersRegisterRequestDto
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersRegisterRequest
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

/**
 * Open so it can be subclassed; each call reads the account again, so the user id used is the one
 * stored at the moment the method is called, not when the returned stream is subscribed.
 */
open class DriverTransferRepositoryImplementation(private val driverTransferService: DriverTransferService,
                                             private val driverAccountStorage: DriverAccountStorage) : DriverTransferRepository {

    /**
     * The subject lives in the companion so every instance, and any code outside the class, sees
     * the same login flag; it starts as false so that reading its value never finds it empty.
     */
    companion object {
        /**
         * To synchronize when login
         */
        var _loginInProgressSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    }

    /**
     * Starts as the shared companion subject, but it is a var, so reassigning it here detaches
     * this instance from the shared flag that listenForEvents checks.
     */
    override var loginInProgress: BehaviorSubject<Boolean> = _loginInProgressSubject

    override fun fetchTransfers(type: String, startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?)
            : Single<DriverTransfersListModel> {
        // A missing user id falls back to 0, so the request is still sent rather than failing
        // locally; the same fallback is used by the other request methods except the event ones.
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // A null filter map stays null in the request, whereas a non-null one is converted to its
        // DTO form.
        val filtersDto = filters?.toFiltersDto()
        return driverTransferService.fetchTransfers(DriverFetchTransfersRequestDto(type, startIndex, stopIndex, filtersDto, userId))
                .map { it.toDriverTransfersListModel() }
    }

    override fun fetchTransferItem(transferId: Long): Single<DriverTransferItem> {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverTransferService.fetchTransferDetails(DriverFetchTransferDetailsRequestDto(transferId, userId))
                .map { it.toDriverTransferItem() }
    }

    override fun listenForEvents(): Flowable<DriverEvent> {
        // Unlike the other calls, a missing user id here does not fall back to 0; it produces an
        // error stream instead.
        val userId = driverAccountStorage.readAccount().userId
        if (userId != null) {
            return driverTransferService.listenForEvents(userId.toInt())
                    .filter { !loginInProgress.value!! }
                    .map {
                        it.toDriverEvent().apply {
                            // Each event is stamped with the current server-side time in seconds
                            // as it passes through, not with a time from the payload.
                            ts = ServerTime.currentTimeSeconds()
                        }
                    }
                    .onErrorResumeNext { err: Throwable ->
                        Timber.e(err, "[fetchTransferEvents] error : ${err.message}")

                        // Errors that shouldThrow accepts are passed on to the subscriber; any
                        // other error is replaced by one keep-alive event, after which the stream
                        // completes, so the caller must subscribe again to keep listening.
                        if(err.shouldThrow()) Flowable.error(err)
                        else Flowable.just(DriverKeepAliveTransferEvent)
                    }
        } else {
            // MissingLoginDetailsException is used as an object here, with no new instance created
            // per call.
            return Flowable.error(MissingLoginDetailsException)
        }
    }

    override fun stopListenForEvents(): Completable {
        // With no stored user id there is no listener to stop, so the method completes at once
        // without calling the service.
        val userId = driverAccountStorage.readAccount().userId
        if (userId != null) {
            return driverTransferService.stopListenForEvents(userId.toInt())
        } else {
            return Completable.complete()
        }
    }

    override fun transferBid(transferId: Long, amount: Float): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // The amount is sent as given, with no check on its sign or size.
        return driverTransferService.transferBid(DriverTransferBidDto(transferId, amount, userId))
    }

    override fun transferCancelBid(transferId: Long): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverTransferService.transferCancelBid(DriverTransferCancelBidDto(transferId, userId))
    }

    override fun transferCancel(transferId: Long, penaltyAmount: Float): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        // The penalty amount the caller accepted is sent along with the cancel request.
        return driverTransferService.transferCancel(DriverTransferCancelDto(transferId, penaltyAmount, userId))
    }

    override fun transferIgnore(transferId: Long): Completable {
        val userId = driverAccountStorage.readAccount().userId ?: 0
        return driverTransferService.transferIgnore(DriverTransferIgnoreDto(transferId, userId))
    }

    override fun transfersRegister(transfersRegisterRequest: DriverTransfersRegisterRequest): Single<DriverStatus> {
        // The request is converted first and then gets the user id set on it inside apply, so
        // whatever user id the conversion produced is overwritten, with 0 when none is stored.
        return driverTransferService.transfersRegister(transfersRegisterRequest.toDriverTransfersRegisterRequestDto().apply {
            userId = driverAccountStorage.readAccount().userId ?: 0L
        })
    }

    override fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel> {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        // The bid amount is part of the request.
        return driverTransferService.fetchTransferPenalties(FetchTransferPenaltiesDto(userId, transferId, bidAmount))
                .map { it.toTransfersPenaltiesListModel() }
    }

    /**
     * Both ids are nullable and are forwarded unchanged, so the caller chooses which one
     * identifies the penalty being asked for.
     */
    override fun fetchTransferCurrentPenalty(transferId: Long?, requestId: Long?): Single<TransferPenaltiesListModel> {
        val userId = driverAccountStorage.readAccount().userId ?: 0L
        return driverTransferService.fetchTransferCurrentPenalty(
                FetchTransferCurrentPenaltyRequestDto(userId, transferId, requestId))
                .map { it.toTransfersPenaltiesListModel() }
    }
}
