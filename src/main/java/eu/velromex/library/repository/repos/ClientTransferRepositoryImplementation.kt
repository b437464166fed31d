/*
 * Sends client transfer operations to ClientTransferService and maps the replies into repository
 * models. Every method follows the same path: read the stored account's userId from
 * ClientAccountStorage, build the matching request DTO from it and the arguments, call the
 * service, and map the reply. No state is kept between calls, and the account is read again on
 * each one.
 */
package eu.velromex.library.repository.repos

import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.client.ClientFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferAcceptDriverDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferCancelDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDto
import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.network.service.ClientTransferService
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.filters.toFiltersDto
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.repository.model.transfer.toTransfersPenaltiesListModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.repository.model.transfer.client.ClientTransferRequestModel
import eu.velromex.library.repository.model.transfer.client.toClientTransferDetailsModel
import eu.velromex.library.repository.model.transfer.client.toClientTransferModel
import eu.velromex.library.repository.model.transfer.client.toClientTransferRequestDto
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage

import io.reactivex.Completable
import io.reactivex.Single

open class ClientTransferRepositoryImplementation(
    private val clientAccountStorage: ClientAccountStorage,
    private val clientTransferService: ClientTransferService,
) : ClientTransferRepository {

    /**
     * A missing userId becomes 0L, and the request is still sent. The account is read when this
     * method is called, not when the returned Single is subscribed. So a Single created before the
     * stored account changes carries the old id; the same holds for every method below.
     */
    override fun transferRequest(clientTransferRequestModel: ClientTransferRequestModel): Single<Long> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        // userId is assigned after conversion, so the stored value replaces whatever
        // toClientTransferRequestDto set. The reply is reduced to its transferId.
        return clientTransferService.transferRequest(clientTransferRequestModel.toClientTransferRequestDto()
            .apply {
                this.userId = userId
            }).map { it.transferId }
    }


    /**
     * startIndex and stopIndex go to the server unchanged, with no range check here. A null
     * filters map sends null filters, while any non-null map, even an empty one, is converted by
     * toFiltersDto.
     */
    override fun fetchTransfers(
        startIndex: Int,
        stopIndex: Int,
        type: ClientTransfersListType,
        filters: Map<FilterOption, Set<FilterItem>>?
    ): Single<List<ClientTransferModel>> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L

        return clientTransferService.fetchTransfers(
            ClientFetchTransfersRequestDto(
                userId = userId,
                startIndex = startIndex,
                stopIndex = stopIndex,
                type = type,
                filters = filters?.toFiltersDto()
            )
        ).map { it.map(ClientTransferDto::toClientTransferModel) }
    }

    /**
     * Service errors are not caught here and reach the subscriber through the Single, as in every
     * method of this class.
     */
    override fun fetchTransferDetails(transferId: Long): Single<ClientTransferDetailsModel> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L

        return clientTransferService.fetchTransferDetails(
            ClientTransferDetailsRequestDto(
                userId = userId,
                transferId = transferId
            )
        ).map { it.toClientTransferDetailsModel() }
    }

    /**
     * The ids, card issuer and billing company id are copied into ClientTransferAcceptDriverDto by
     * name. The Completable finishes or fails exactly as the service call does.
     */
    override fun transferAcceptDriver(
        transferId: Long,
        driverId: Long,
        cardId: Long,
        cardIssuer: String,
        billingCompanyId: Long,
    ): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientTransferService.transferAcceptDriver(
            ClientTransferAcceptDriverDto(
                userId = userId,
                driverId = driverId,
                transferId = transferId,
                cardId = cardId,
                cardIssuer = cardIssuer,
                billingCompanyId = billingCompanyId
            )
        )
    }

    /**
     * A null penaltyAmount is forwarded as null in the cancel request, and no default amount is
     * filled in here.
     */
    override fun transferCancel(transferId: Long, penaltyAmount: Float?): Completable {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientTransferService.transferCancel(
            ClientTransferCancelDto(
                userId = userId,
                transferId = transferId,
                penaltyAmount = penaltyAmount
            )
        )
    }

    /**
     * bidAmount is sent along with the transfer id, and the reply is mapped to the same list model
     * that fetchTransferCurrentPenalty returns.
     */
    override fun fetchTransferPenalties(
        transferId: Long,
        bidAmount: Float,
    ): Single<TransferPenaltiesListModel> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientTransferService.fetchTransferPenalties(
            FetchTransferPenaltiesDto(
                userId = userId,
                transferId = transferId,
                bidAmount = bidAmount,
            )
        ).map { it.toTransfersPenaltiesListModel() }
    }

    /**
     * transferId and requestId may each be null and are forwarded as given, with no check that at
     * least one is set.
     */
    override fun fetchTransferCurrentPenalty(
        transferId: Long?,
        requestId: Long?
    ): Single<TransferPenaltiesListModel> {
        val userId = clientAccountStorage.readAccount().userId ?: 0L
        return clientTransferService.fetchTransferCurrentPenalty(
            FetchTransferCurrentPenaltyRequestDto(
                userId = userId,
                transferId = transferId,
                requestId = requestId
            )
        ).map { it.toTransfersPenaltiesListModel() }
    }

}
