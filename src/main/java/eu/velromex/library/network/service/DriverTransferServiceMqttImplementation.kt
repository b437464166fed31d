/*
 * Implements DriverTransferService over MqttService, keying every call by the driver's userId as a
 * string. Request methods send the DTO with sendSyncRequest and handle one reply. Data calls run
 * checkForError(true, null), parse the reply with Gson and sync ServerTime from the reply's ts.
 * Completable calls only run checkForError(false) and discard the value. listenForEvents opens a
 * subscription on the same key and turns each incoming message into a JsonElement, and
 * stopListenForEvents disconnects that key, ending what listenForEvents started. transfersRegister
 * maps its reply to a DriverStatus rather than returning the DTO.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import eu.velromex.library.network.dto.transfer.FetchTransferCurrentPenaltyRequestDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesDto
import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesResponseDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransferDetailsRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverFetchTransfersResponseDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelBidDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferCancelDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransferIgnoreDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransfersRegisterRequestDto
import eu.velromex.library.network.dto.transfer.driver.DriverTransfersRegisterResponseDto
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.utils.ServerTime
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import org.json.JSONException

class DriverTransferServiceMqttImplementation(
    private val mqttService: MqttService
) : DriverTransferService {
    /**
     * The return type is inferred from the chain, and the apply block yields the parsed
     * DriverFetchTransfersResponseDto itself as the emitted value.
     */
    override fun fetchTransfers(ftrDto: DriverFetchTransfersRequestDto) =
        mqttService
            .sendSyncRequest(ftrDto.userId.toString(), ftrDto.action, ftrDto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, DriverFetchTransfersResponseDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }

    /**
     * Parses the reply straight into DriverTransferDto, which carries its own ts field here, with
     * no separate details response wrapper.
     */
    override fun fetchTransferDetails(ohrDto: DriverFetchTransferDetailsRequestDto) =
        mqttService
            .sendSyncRequest(ohrDto.userId.toString(), ohrDto.action, ohrDto)
            .map {
                it.checkForError(true, null)
                Gson().fromJson(it, DriverTransferDto::class.java).apply {
                    ServerTime.syncWithServerTime(ts)
                }
            }

    /**
     * The MQTT '#' wildcard subscribes to every subtopic under this user's evtnr branch. An
     * error reply ends the Flowable; a message that is not valid JSON is skipped.
     */
    override fun listenForEvents(userId: Int): Flowable<JsonElement> =
        mqttService
            .listen(userId.toString(), "${userId}/evtnr/#")
            .flatMapMaybe {
                // flatMapMaybe lets each message map to zero or one items: Maybe.just forwards the
                // parsed tree and Maybe.empty drops the message without ending the stream.
                // Exceptions other than the two caught types escape flatMapMaybe and terminate the
                // Flowable with onError.
                try {
                    it.checkForError()
                    Maybe.just(JsonParser.parseString(it))
                } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
            }

    /**
     * Disconnects by the same userId string that listen received as its first argument.
     */
    override fun stopListenForEvents(userId: Int): Completable =
        mqttService.disconnect(userId.toString())

    /**
     * Bid, cancel-bid, cancel and ignore all share this shape: the reply is only checked with
     * checkForError(false), ignoreElement discards the value, and no ts sync happens.
     */
    override fun transferBid(tbDto: DriverTransferBidDto): Completable =
        mqttService
            .sendSyncRequest(tbDto.userId.toString(), tbDto.action, tbDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    override fun transferCancelBid(tcbDto: DriverTransferCancelBidDto): Completable =
        mqttService
            .sendSyncRequest(tcbDto.userId.toString(), tcbDto.action, tcbDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    override fun transferCancel(tcDto: DriverTransferCancelDto): Completable =
        mqttService
            .sendSyncRequest(tcDto.userId.toString(), tcDto.action, tcDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    override fun transferIgnore(tiDto: DriverTransferIgnoreDto): Completable =
        mqttService
            .sendSyncRequest(tiDto.userId.toString(), tiDto.action, tiDto)
            .map {
                it.checkForError(false)
            }
            .ignoreElement()

    /**
     * Passes timeout = 10000L to sendSyncRequest instead of its default; it is the only call in
     * this class with an explicit timeout.
     */
    override fun transfersRegister(trrdto: DriverTransfersRegisterRequestDto): Single<DriverStatus> =
        mqttService
            .sendSyncRequest(trrdto.userId.toString(), trrdto.action, trrdto, timeout = 10000L)
            .map {
                it.checkForError(true, null)
                // Uses run rather than apply, so the block's last expression, the DriverStatus,
                // becomes the emitted value instead of the DTO.
                Gson().fromJson(it, DriverTransfersRegisterResponseDto::class.java).run {
                    ServerTime.syncWithServerTime(ts)
                    // As the elvis below shows, DriverStatus.from can return null for a status and
                    // error pair it does not map.
                    val driverStatus = DriverStatus.from(status, error)
                    // When from returns null, the raw reply is checked again with
                    // checkForError(false), which can raise that method's error. If that call
                    // returns normally, the !! on the next line throws NullPointerException and
                    // the Single fails with it.
                    driverStatus ?: it.checkForError(false)
                    driverStatus!!
                }
            }

    /**
     * Same handling as the client service's penalty fetch: parse into
     * FetchTransferPenaltiesResponseDto and sync ts before emitting.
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
     * Shares its response type with fetchTransferPenalties; the request DTO's action selects which
     * penalty query the reply answers.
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
