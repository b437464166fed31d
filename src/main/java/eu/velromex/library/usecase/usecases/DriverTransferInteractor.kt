/*
 * Implements DriverTransferUseCase by forwarding each call to DriverTransferRepository with its
 * arguments unchanged. Only driverTransferRepository is kept as a field; the config and the order
 * and account repositories go straight to the DriverUseCaseBaseImpl constructor.
 */
package eu.velromex.library.usecase.usecases

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.repository.model.events.DriverEvent
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.driver.DriverTransferItem
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersListModel
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersRegisterRequest
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import eu.velromex.library.repository.repos.DriverTransferRepository

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

/**
 * Thin layer over DriverTransferRepository. Requests get the base class's re-login retry; the event
 * stream and its stop are passed through.
 */
class DriverTransferInteractor @Inject constructor(
    velroMexConfig: VelroMexConfig,
    driverOrderRepository: DriverOrderRepository,
    driverAccountRepository: DriverAccountRepository,
    private val driverTransferRepository: DriverTransferRepository
) : DriverUseCaseBaseImpl(velroMexConfig, driverOrderRepository, driverAccountRepository),
    DriverTransferUseCase {

    /**
     * retryWhen resubscribes to the repository Single whenever the handler from
     * getRetryWhenFunction emits after an error, so the whole fetch runs again. If the handler
     * ends with an error instead, that error reaches the subscriber.
     */
    override fun fetchTransfers(type: String, startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<DriverTransfersListModel> =
        driverTransferRepository.fetchTransfers(type, startIndex, stopIndex, filters).retryWhen(getRetryWhenFunction())

    override fun fetchTransferItem(transferId: Long): Single<DriverTransferItem> =
        driverTransferRepository.fetchTransferItem(transferId).retryWhen(getRetryWhenFunction())

    /**
     * No retry here: an error ends the event stream, and a subscriber must call listenForEvents
     * again to receive more events.
     */
    override fun listenForEvents(): Flowable<DriverEvent> = driverTransferRepository.listenForEvents()

    override fun stopListenForEvents(): Completable = driverTransferRepository.stopListenForEvents()

    /**
     * Because retryWhen resubscribes, a retried bid runs the repository Completable again from the
     * start rather than resuming it.
     */
    override fun transferBid(transferId: Long, amount: Float): Completable =
        driverTransferRepository.transferBid(transferId, amount).retryWhen(getRetryWhenFunction())

    override fun transferCancelBid(transferId: Long): Completable =
        driverTransferRepository.transferCancelBid(transferId).retryWhen(getRetryWhenFunction())

    /**
     * penaltyAmount is a non-null Float here and is passed on as given.
     */
    override fun transferCancel(transferId: Long, penaltyAmount: Float): Completable =
        driverTransferRepository.transferCancel(transferId, penaltyAmount).retryWhen(getRetryWhenFunction())

    override fun transferIgnore(transferId: Long): Completable =
        driverTransferRepository.transferIgnore(transferId).retryWhen(getRetryWhenFunction())

    /**
     * Registration returns the resulting DriverStatus and goes through the same retry handler as
     * the other requests.
     */
    override fun transfersRegister(transfersRegisterRequest: DriverTransfersRegisterRequest): Single<DriverStatus> =
        driverTransferRepository.transfersRegister(transfersRegisterRequest).retryWhen(getRetryWhenFunction())

    override fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel> =
        driverTransferRepository.fetchTransferPenalties(transferId, bidAmount).retryWhen(getRetryWhenFunction())

    /**
     * Both ids are nullable but have no default, so callers of this type must pass both, even as
     * null.
     */
    override fun fetchTransferCurrentPenalty(transferId: Long?, requestId: Long?): Single<TransferPenaltiesListModel> =
        driverTransferRepository.fetchTransferCurrentPenalty(transferId, requestId).retryWhen(getRetryWhenFunction())
}
