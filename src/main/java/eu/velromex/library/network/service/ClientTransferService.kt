/*
 * Client transfer calls: create a transfer, list and inspect transfers, accept a bidding driver,
 * cancel, and read penalties. transferRequest returns the transferId that the details, accept,
 * cancel and penalty requests all carry.
 */
package eu.velromex.library.network.service

import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesResponseDto
import eu.velromex.library.network.dto.transfer.client.ClientFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferAcceptDriverDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferCancelDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsResponseDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferResponseDto
import io.reactivex.Completable
import io.reactivex.Single

interface ClientTransferService {
    fun transferRequest(clientTransferRequestDto: ClientTransferRequestDto): Single<ClientTransferResponseDto>

    /**
     * Returns the transfers as a bare List, even though ClientFetchTransfersResponseDto wraps the
     * same element type.
     */
    fun fetchTransfers(clientFetchTransfersRequestDto: ClientFetchTransfersRequestDto): Single<List<ClientTransferDto>>

    fun fetchTransferDetails(clientTransferDetailsRequestDto: ClientTransferDetailsRequestDto): Single<ClientTransferDetailsResponseDto>

    /**
     * Acceptance only completes, and it needs the card and billing company ids chosen beforehand.
     */
    fun transferAcceptDriver(clientTransferAcceptDriverDto: ClientTransferAcceptDriverDto): Completable

    /**
     * Cancellation only completes. ClientTransferCancelDto.penaltyAmount is a Float, like
     * PenaltyDto.amount from the penalty fetches.
     */
    fun transferCancel(clientTransferCancelDto: ClientTransferCancelDto): Completable

    fun fetchTransferPenalties(dto: FetchTransferPenaltiesDto): Single<FetchTransferPenaltiesResponseDto>

    /**
     * Shares FetchTransferPenaltiesResponseDto with fetchTransferPenalties. Its request, however,
     * needs no bidAmount and may name a requestId, with both ids optional.
     */
    fun fetchTransferCurrentPenalty(dto: FetchTransferCurrentPenaltyRequestDto): Single<FetchTransferPenaltiesResponseDto>
}
