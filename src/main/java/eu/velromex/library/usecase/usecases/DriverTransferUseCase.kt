/*
 * Declares the driver transfer operations: list transfers by a type string and index range with
 * optional filters, fetch one item, and listen for or stop DriverEvent updates. It also covers
 * bidding, cancelling a bid, cancelling with a penalty, ignoring, registering for transfers and
 * reading penalties.
 */
package eu.velromex.library.usecase.usecases

import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.repository.model.events.DriverEvent
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.driver.DriverTransferItem
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersListModel
import eu.velromex.library.repository.model.transfer.driver.DriverTransfersRegisterRequest
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface DriverTransferUseCase {

    /**
     * type is a plain String here, while the client side uses ClientTransfersListType.
     */
    fun fetchTransfers(type: String, startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<DriverTransfersListModel>

    fun fetchTransferItem(transferId: Long): Single<DriverTransferItem>

    fun listenForEvents(): Flowable<DriverEvent>

    fun stopListenForEvents(): Completable

    /**
     * amount is the bid as a Float; fetchTransferPenalties takes its bid amount as the same type.
     */
    fun transferBid(transferId: Long, amount: Float): Completable

    fun transferCancelBid(transferId: Long): Completable

    fun transferCancel(transferId: Long, penaltyAmount: Float): Completable

    fun transferIgnore(transferId: Long): Completable

    fun transfersRegister(transfersRegisterRequest: DriverTransfersRegisterRequest): Single<DriverStatus>

    fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel>

    /**
     * Unlike the client-side method, there are no defaults here, so both nullable ids must be
     * passed.
     */
    fun fetchTransferCurrentPenalty(transferId: Long?, requestId: Long?): Single<TransferPenaltiesListModel>
}

