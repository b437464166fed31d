/*
 * Declares the client transfer operations: request a transfer and get its id as a Long, and list
 * transfers by type with optional filters, either as slices or as a paged stream. It also fetches
 * details, accepts a driver with a card and billing status, cancels with an optional penalty and
 * queries penalties.
 */
package eu.velromex.library.usecase.usecases

import androidx.paging.PagingData
import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface ClientTransferUseCase {

    fun transferRequest(transferRequestDTO: ClientTransferRequestModel): Single<Long>

    /**
     * filters defaults to null here, but fetchTransfersPaginated requires it to be given, even as
     * null.
     */
    fun fetchTransfers(startIndex: Int, stopIndex: Int, type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>? = null): Single<List<ClientTransferModel>>

    fun fetchTransfersPaginated(type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>?, cachedItemsProducer: (() -> List<ClientTransferModel>)?): Flowable<PagingData<ClientTransferModel>>

    fun fetchTransferDetails(transferId: Long): Single<ClientTransferDetailsModel>

    fun transferAcceptDriver(transferId: Long, driverId: Long, card: Card, billingStatus: SaveBillingInfoStatus): Completable

    /**
     * penaltyAmount is nullable, unlike the driver-side transferCancel, which requires a Float.
     */
    fun transferCancel(transferId: Long, penaltyAmount: Float?): Completable

    fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel>

    /**
     * Both ids default to null, so a caller can give either a transfer id or a request id.
     */
    fun fetchTransferCurrentPenalty(transferId: Long? = null, requestId: Long? = null): Single<TransferPenaltiesListModel>

    fun hasActiveTransfer(): Single<Boolean>
}

