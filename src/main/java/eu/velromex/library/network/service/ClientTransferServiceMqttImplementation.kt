/*
 * Implements ClientTransferService by sending each client request DTO through
 * MqttService.sendSyncRequest, keyed by the DTO's userId as a string and routed by its action, and
 * handling the single reply in a map step. Calls that return data first run checkForError(true,
 * null) on the raw reply. They then parse it with Gson into the matching response DTO and pass
 * that DTO's ts to ServerTime.syncWithServerTime before emitting it. Calls that return Completable
 * only run checkForError(false) and drop the value with ignoreElement, so they either complete or
 * fail with nothing to read. Any exception thrown inside map fails the returned Single or
 * Completable.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesResponseDto
import eu.velromex.library.network.dto.transfer.client.ClientFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientFetchTransfersResponseDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferAcceptDriverDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferCancelDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDetailsResponseDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferRequestDto
import eu.velromex.library.network.dto.transfer.client.ClientTransferResponseDto
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.utils.ServerTime
import io.reactivex.Completable
import io.reactivex.Single

class ClientTransferServiceMqttImplementation(
    private val mqttService: MqttService,
    private val velroMexConfig: VelroMexConfig
) : ClientTransferService {
    /**
     * The reply is checked before parsing, so Gson only sees a reply that checkForError let
     * through. The ts sync runs inside apply, so it has happened before the DTO reaches
     * subscribers.
     */
    override fun transferRequest(clientTransferRequestDto: ClientTransferRequestDto): Single<ClientTransferResponseDto> =
        mqttService
            .sendSyncRequest(clientTransferRequestDto.userId.toString(), clientTransferRequestDto.action, clientTransferRequestDto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, ClientTransferResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }

    /**
     * Unlike the other fetches, this emits only the transfers list of the parsed
     * ClientFetchTransfersResponseDto, after ts has been synced, and discards the wrapper itself.
     */
    override fun fetchTransfers(clientFetchTransfersRequestDto: ClientFetchTransfersRequestDto): Single<List<ClientTransferDto>> =
         mqttService
            .sendSyncRequest(clientFetchTransfersRequestDto.userId.toString(), clientFetchTransfersRequestDto.action, clientFetchTransfersRequestDto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, ClientFetchTransfersResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }.transfers
            }

    /**
     * Returns the whole ClientTransferDetailsResponseDto, where fetchTransfers unwraps a list.
     */
    override fun fetchTransferDetails(clientTransferDetailsRequestDto: ClientTransferDetailsRequestDto): Single<ClientTransferDetailsResponseDto> =
        mqttService
            .sendSyncRequest(clientTransferDetailsRequestDto.userId.toString(), clientTransferDetailsRequestDto.action, clientTransferDetailsRequestDto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, ClientTransferDetailsResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }

    /**
     * ignoreElement discards the map result, so the reply matters only as a pass or a failure from
     * checkForError(false), and no ts is synced here.
     */
    override fun transferAcceptDriver(clientTransferAcceptDriverDto: ClientTransferAcceptDriverDto): Completable =
        mqttService
            .sendSyncRequest(clientTransferAcceptDriverDto.userId.toString(), clientTransferAcceptDriverDto.action, clientTransferAcceptDriverDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    /**
     * Same pass-or-fail handling as transferAcceptDriver: a reply that checkForError(false)
     * accepts completes the Completable, and an exception it throws becomes onError.
     */
    override fun transferCancel(clientTransferCancelDto: ClientTransferCancelDto): Completable =
        mqttService
            .sendSyncRequest(clientTransferCancelDto.userId.toString(), clientTransferCancelDto.action, clientTransferCancelDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    /**
     * Both penalty calls parse into FetchTransferPenaltiesResponseDto and differ only in the
     * request DTO, whose userId and action pick the key and route.
     */
    override fun fetchTransferPenalties(dto: FetchTransferPenaltiesDto): Single<FetchTransferPenaltiesResponseDto> =
        mqttService
            .sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, FetchTransferPenaltiesResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }

    /**
     * Same parsing and ts sync as fetchTransferPenalties; only the request type, and thus the
     * action sent, differs.
     */
    override fun fetchTransferCurrentPenalty(dto: FetchTransferCurrentPenaltyRequestDto): Single<FetchTransferPenaltiesResponseDto> =
        mqttService
            .sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, FetchTransferPenaltiesResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }
}
