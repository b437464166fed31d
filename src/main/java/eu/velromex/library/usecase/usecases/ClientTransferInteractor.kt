/*
 * Client transfer use cases that forward to ClientTransferRepository and wrap each network call
 * with the retry handler from getRetryWhenFunction, which comes from the shared client base class.
 * Paging of the transfer list is delegated to GetTransfersRxPagingSource, which is given this
 * interactor along with the list type, filters and cache producer. hasActiveTransfer is built on
 * fetchTransfers, so it shares that call's retry handling.
 */
package eu.velromex.library.usecase.usecases

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava2.flowable

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientOrderRepository
import eu.velromex.library.repository.repos.ClientTransferRepository
import eu.velromex.library.usecase.data.GetTransfersRxPagingSource

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

/**
 * The order and account repositories are only passed up to ClientUseCaseBaseImpl; this class
 * itself keeps only the transfer repository.
 */
class ClientTransferInteractor @Inject constructor(
    velroMexConfig: VelroMexConfig, clientOrderRepository: ClientOrderRepository, clientAccountRepository: ClientAccountRepository, private val clientTransferRepository: ClientTransferRepository
) : ClientUseCaseBaseImpl(
    velroMexConfig, clientOrderRepository, clientAccountRepository
), ClientTransferUseCase {

    override fun transferRequest(clientTransferRequestModel: ClientTransferRequestModel): Single<Long> {
        return clientTransferRepository.transferRequest(clientTransferRequestModel)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * filters may be null and is handed to the repository unchanged.
     */
    override fun fetchTransfers(
        startIndex: Int, stopIndex: Int, type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>?
    ): Single<List<ClientTransferModel>> {
        return clientTransferRepository.fetchTransfers(startIndex, stopIndex, type, filters)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Paging settings match the order lists: pages of 10 and a prefetch distance of 5. Every
     * refresh builds a new GetTransfersRxPagingSource, which receives this interactor rather than
     * the repository.
     */
    override fun fetchTransfersPaginated(
        type: ClientTransfersListType, filters: Map<FilterOption, Set<FilterItem>>?, cachedItemsProducer: (() -> List<ClientTransferModel>)?
    ): Flowable<PagingData<ClientTransferModel>> = Pager(
        config = PagingConfig(
            pageSize = 10, enablePlaceholders = true, prefetchDistance = 5, initialLoadSize = 10
        ), pagingSourceFactory = { GetTransfersRxPagingSource(this, type, filters, cachedItemsProducer) }).flowable

    override fun fetchTransferDetails(transferId: Long): Single<ClientTransferDetailsModel> {
        return clientTransferRepository.fetchTransferDetails(transferId)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Unpacks the card into its id and its issuer's issuer value, and the billing status into its
     * billing company id, so the repository call takes plain values rather than the model objects.
     */
    override fun transferAcceptDriver(transferId: Long, driverId: Long, card: Card, billingStatus: SaveBillingInfoStatus): Completable {
        return clientTransferRepository.transferAcceptDriver(transferId, driverId, card.id, card.issuer.issuer, billingStatus.billingCompanyId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun transferCancel(transferId: Long, penaltyAmount: Float?): Completable {
        return clientTransferRepository.transferCancel(transferId, penaltyAmount)
            .retryWhen(getRetryWhenFunction())
    }

    override fun fetchTransferPenalties(transferId: Long, bidAmount: Float): Single<TransferPenaltiesListModel> {
        return clientTransferRepository.fetchTransferPenalties(transferId, bidAmount)
            .retryWhen(getRetryWhenFunction())
    }

    /**
     * Either id may be null; both are passed on unchanged, so the repository decides which one
     * applies.
     */
    override fun fetchTransferCurrentPenalty(transferId: Long?, requestId: Long?): Single<TransferPenaltiesListModel> {
        return clientTransferRepository.fetchTransferCurrentPenalty(transferId, requestId)
            .retryWhen(getRetryWhenFunction())
    }

    override fun hasActiveTransfer(): Single<Boolean> {
        // Requests the range 0 to 1 of active transfers, with filters left at their default. It
        // returns true if any item comes back, so a single active transfer is enough.
        return fetchTransfers(0, 1, ClientTransfersListType.ACTIVE).map { it.isNotEmpty() }
    }
}
