/*
 * Declares the rider's transfer calls in RxJava types. transferRequest answers with a Long, and
 * each later call takes a Long transferId. Listing is paged by a start and stop index and narrowed
 * by an optional map from each FilterOption to its chosen items.
 */
package eu.velromex.library.repository.repos

import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import io.reactivex.Completable
import io.reactivex.Single

interface ClientTransferRepository {

    fun transferRequest(clientTransferRequestModel: ClientTransferRequestModel): Single<Long>

    fun fetchTransfers(startIndex: Int, stopIndex: Int, type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>?): Single<List<ClientTransferModel>>

    fun fetchTransferDetails(transferId: Long): Single<ClientTransferDetailsModel>

    fun transferAcceptDriver(transferId: Long, driverId: Long, cardId: Long, cardIssuer: String, billingCompanyId: Long): Completable

    fun transferCancel(transferId: Long, penaltyAmount: Float?): Completable

    fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel>

    /**
     * Both ids are nullable here, unlike fetchTransferPenalties, which needs a transferId and a
     * bid amount.
     */
    fun fetchTransferCurrentPenalty(transferId: Long?, requestId: Long?): Single<TransferPenaltiesListModel>
}

