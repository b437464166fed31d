/*
 * Turns each client-account operation into a request and reply exchanged over MQTT, and leaves
 * transport to the injected MqttService. Most methods send their DTO through sendSyncRequest with
 * a key. The key is the DTO's user id, or "no_id_" followed by a phone number or an email. The
 * reply string then goes through checkForError. After that the method either parses the reply with
 * Gson into a response DTO and passes its ts to ServerTime, or drops the body and completes.
 * listenForEvents is the only streaming path: it subscribes to a per-user topic and emits each
 * event as a JsonElement.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import eu.velromex.library.network.dto.AppFeedbackDto
import eu.velromex.library.network.dto.account.CallInfoRequestDto
import eu.velromex.library.network.dto.account.CallInfoResponseDto
import eu.velromex.library.network.dto.account.DeleteClientRequestDto
import eu.velromex.library.network.dto.account.DeleteClientResponseDto
import eu.velromex.library.network.dto.account.EmailStatusRequestDto
import eu.velromex.library.network.dto.account.EmailStatusResponseDto
import eu.velromex.library.network.dto.address.DeleteFavoriteAddressDto
import eu.velromex.library.network.dto.address.FetchFavoriteAddressesDto
import eu.velromex.library.network.dto.address.FetchFavoriteAddressesResponseDto
import eu.velromex.library.network.dto.address.MigrateFavoriteAddressesDto
import eu.velromex.library.network.dto.address.SaveFavoriteAddressDto
import eu.velromex.library.network.dto.address.UpdateFavoriteAddressDto
import eu.velromex.library.network.dto.login.ClientLoginDto
import eu.velromex.library.network.dto.login.ClientLoginResponseDto
import eu.velromex.library.network.dto.login.DispatcherLoginDto
import eu.velromex.library.network.dto.login.FetchActiveCampaignsRequestDto
import eu.velromex.library.network.dto.login.FetchActiveCampaignsResponseDto
import eu.velromex.library.network.dto.login.FetchClientLoginParamsResponseDto
import eu.velromex.library.network.dto.login.FetchHotelLoginParamsDto
import eu.velromex.library.network.dto.login.FetchKioskLoginParamsDto
import eu.velromex.library.network.dto.login.KioskLoginDto
import eu.velromex.library.network.dto.login.RecordReferralDto
import eu.velromex.library.network.dto.login.UserOfflineDto
import eu.velromex.library.network.dto.payment.DeleteBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.DeletePaymentMethodDto
import eu.velromex.library.network.dto.payment.FetchBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.FetchBillingInfoResponseDto
import eu.velromex.library.network.dto.payment.FetchPaymentMethodDto
import eu.velromex.library.network.dto.payment.FetchVoucherDetailsRequestDto
import eu.velromex.library.network.dto.payment.PaymentMethodsDto
import eu.velromex.library.network.dto.payment.RequestFloatingVoucherDto
import eu.velromex.library.network.dto.payment.RetryPaymentDto
import eu.velromex.library.network.dto.payment.SaveBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.SaveBillingInfoResponseDto
import eu.velromex.library.network.dto.payment.SavePaymentMethodDto
import eu.velromex.library.network.dto.payment.SavePaymentProfileRequestDto
import eu.velromex.library.network.dto.payment.VoucherDestinationsDto
import eu.velromex.library.network.dto.registration.ClientRegisterRequestDto
import eu.velromex.library.network.dto.registration.ClientRegisterResponseDto
import eu.velromex.library.network.dto.registration.ClientSmsRequestDto
import eu.velromex.library.network.dto.registration.ClientSmsResponseDto
import eu.velromex.library.network.dto.registration.ClientUpdateRequestDto
import eu.velromex.library.network.dto.registration.ClientUpdateResponseDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlResponseDto
import eu.velromex.library.network.dto.registration.SendVerificationEmailRequestDto
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import org.json.JSONException

/**
 * Holds no state apart from mqttService. In methods without Single.defer, sendSyncRequest is
 * called as soon as the method is called, and only the reply handling waits for subscription. What
 * sendSyncRequest does before subscription depends on MqttService.
 */
class ClientAccountServiceMqttImplementation(
    private val mqttService: MqttService
) : ClientAccountService {


    /**
     * The request is keyed by "no_id_" plus the phone number instead of a user id, so phone 123
     * gives the key "no_id_123". The same key is used for the retry below.
     */
    override fun requestClientSms(smsrDto: ClientSmsRequestDto): Single<ClientSmsResponseDto> {
        return mqttService.sendSyncRequest("no_id_${smsrDto.phone}", smsrDto.action, smsrDto, timeout = 10_000)
            .onErrorResumeNext { throwable ->
                // a timed-out request is sent once more
                if (throwable is SocketTimeoutException || throwable is TimeoutException) {
                    // The retry has no error handler of its own. A second timeout, or any other
                    // failure of the retry, reaches the subscriber, so at most two requests are
                    // sent.
                    mqttService.sendSyncRequest("no_id_${smsrDto.phone}", smsrDto.action, smsrDto, timeout = 10_000)
                } else {
                    // Any error other than the two timeout types is passed on unchanged, with no
                    // retry.
                    Single.error(throwable)
                }
            }
            .map {
                // The order matters. If checkForError throws, the Single fails before Gson parses
                // the reply and before ServerTime is touched. Server time is therefore synced only
                // from replies that got past this check.
                it.checkForError(true, null)
                val smsrDto = Gson().fromJson(it, ClientSmsResponseDto::class.java)
                // Every method here that returns a parsed DTO repeats this parse-then-sync step. A
                // reply that is not valid JSON makes Gson throw, and map turns that into an error
                // on the Single.
                ServerTime.syncWithServerTime(smsrDto.ts)
                smsrDto
            }
    }

    /**
     * Not deferred and with a timeout of 10_000; the result is the parsed registration reply.
     */
    override fun clientRegister(crrDto: ClientRegisterRequestDto): Single<ClientRegisterResponseDto> {
        return mqttService.sendSyncRequest(crrDto.userId.toString(), crrDto.action, crrDto, timeout = 10_000)
            .map {
                it.checkForError(true, null)
                val crrDto = Gson().fromJson(it, ClientRegisterResponseDto::class.java)
                ServerTime.syncWithServerTime(crrDto.ts)
                crrDto
            }
    }

    /**
     * Single.defer moves the sendSyncRequest call to subscription time. Each subscription,
     * including a resubscription by a downstream retry operator, sends a new login request instead
     * of reusing one built when clientLogin was called.
     */
    override fun clientLogin(clDto: ClientLoginDto): Single<ClientLoginResponseDto> {
        return Single.defer {
            mqttService.sendSyncRequest(clDto.userId.toString(), clDto.action, clDto, timeout = 10_000)
                .map {
                    it.checkForError(true, null)
                    val crrDto = Gson().fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(crrDto.ts)
                    crrDto
                }
        }
    }

    /**
     * Has the same deferred shape as clientLogin, but is keyed by "no_id_" plus the email. No
     * timeout is passed, so the default of sendSyncRequest applies.
     */
    override fun fetchHotelLoginParams(fhlpDto: FetchHotelLoginParamsDto): Single<FetchClientLoginParamsResponseDto> {
        return Single.defer {
            mqttService.sendSyncRequest("no_id_${fhlpDto.email}", fhlpDto.action, fhlpDto)
                .map {
                    it.checkForError(true, null)
                    val fhlpResponse = Gson().fromJson(it, FetchClientLoginParamsResponseDto::class.java)
                    ServerTime.syncWithServerTime(fhlpResponse.ts)
                    fhlpResponse
                }
        }
    }

    /**
     * Matches fetchHotelLoginParams except for the request DTO. Both parse the reply into
     * FetchClientLoginParamsResponseDto.
     */
    override fun fetchKioskLoginParams(fklpDto: FetchKioskLoginParamsDto): Single<FetchClientLoginParamsResponseDto> {
        return Single.defer {
            mqttService.sendSyncRequest("no_id_${fklpDto.email}", fklpDto.action, fklpDto)
                .map {
                    it.checkForError(true, null)
                    val fhlpResponse = Gson().fromJson(it, FetchClientLoginParamsResponseDto::class.java)
                    ServerTime.syncWithServerTime(fhlpResponse.ts)
                    fhlpResponse
                }
        }
    }

    /**
     * Deferred like the other logins, keyed by user id, and parsed into the same
     * ClientLoginResponseDto as clientLogin, with the default timeout.
     */
    override fun kioskLogin(klDto: KioskLoginDto): Single<ClientLoginResponseDto> {
        return Single.defer {
            mqttService.sendSyncRequest(klDto.userId.toString(), klDto.action, klDto)
                .map {
                    it.checkForError(true, null)
                    val lrDto = Gson().fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(lrDto.ts)
                    lrDto
                }
        }
    }

    /**
     * Keyed by "no_id_" plus the email, yet parses the same ClientLoginResponseDto as the client
     * and kiosk logins.
     */
    override fun dispatcherLogin(dlDto: DispatcherLoginDto): Single<ClientLoginResponseDto> {
        return Single.defer {
            mqttService.sendSyncRequest("no_id_${dlDto.email}", dlDto.action, dlDto)
                .map {
                    it.checkForError(true, null)
                    val lrDto = Gson().fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(lrDto.ts)
                    lrDto
                }
        }
    }

    /**
     * Not deferred, so sendSyncRequest is called as soon as clientUpdate is called.
     */
    override fun clientUpdate(cuDto: ClientUpdateRequestDto): Single<ClientUpdateResponseDto> {
        return mqttService.sendSyncRequest(cuDto.userId.toString(), cuDto.action, cuDto)
            .map {
                it.checkForError(true, null)
                val crrDto = Gson().fromJson(it, ClientUpdateResponseDto::class.java)
                ServerTime.syncWithServerTime(crrDto.ts)
                crrDto
            }
    }

    override fun fetchUploadUrl(fuuDto: FetchUploadUrlDto): Single<String?> {
        // The !! runs when fetchUploadUrl is called. A null userId therefore throws
        // NullPointerException straight to the caller instead of arriving as an error through the
        // Single.
        return mqttService.sendSyncRequest(fuuDto.userId!!.toString(), fuuDto.action, fuuDto)
            .map {
                it.checkForError(true, null)
                val fuurDto = Gson().fromJson(it, FetchUploadUrlResponseDto::class.java)
                ServerTime.syncWithServerTime(fuurDto.ts)
                // Only the url field reaches the caller; the ts of the same reply has already gone
                // to ServerTime.
                fuurDto?.url
            }
    }

    override fun userOffline(uoDto: UserOfflineDto): Completable {
        // Unlike every other request here, the reply never passes through checkForError and its
        // content is ignored. The false argument is passed by position.
        return mqttService.sendSyncRequest(uoDto.userId.toString(), uoDto.action, uoDto, false)
            .flatMapCompletable {
                // disconnect runs only after the offline request emits a reply, and uses the same
                // user id key. If the request fails, the Completable errors and no disconnect is
                // tried.
                mqttService.disconnect(uoDto.userId.toString())
            }
    }

    /**
     * Follows the usual path. A checkForError failure or a Gson parse failure ends the Single with
     * that error, and ServerTime is not updated.
     */
    override fun fetchPaymentMethods(fpmDto: FetchPaymentMethodDto): Single<PaymentMethodsDto> {
        return mqttService.sendSyncRequest(fpmDto.userId.toString(), fpmDto.action, fpmDto)
            .map {
                it.checkForError(true, null)
                val pmDto = Gson().fromJson(it, PaymentMethodsDto::class.java)
                ServerTime.syncWithServerTime(pmDto.ts)
                pmDto
            }
    }

    /**
     * Sends a FetchVoucherDetailsRequestDto and parses the reply as VoucherDestinationsDto, then
     * syncs its ts.
     */
    override fun fetchAddressDestinations(fvdDto: FetchVoucherDetailsRequestDto): Single<VoucherDestinationsDto> {
        return mqttService.sendSyncRequest(fvdDto.userId.toString(), fvdDto.action, fvdDto)
            .map {
                it.checkForError(true, null)
                val vdDto = Gson().fromJson(it, VoucherDestinationsDto::class.java)
                ServerTime.syncWithServerTime(vdDto.ts)
                vdDto
            }
    }

    override fun savePaymentMethod(spmDto: SavePaymentMethodDto): Completable {
        return mqttService.sendSyncRequest(spmDto.userId.toString(), spmDto.action, spmDto)
            .map {
                // map runs here only for the side effect of checkForError, and ignoreElement then
                // drops the reply, so the Completable reports only success or the error. This
                // check is called with no arguments, unlike the (true, null) form used before
                // parsing.
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * The same check-and-discard pattern, written as an expression body.
     */
    override fun savePaymentProfile(dto: SavePaymentProfileRequestDto): Completable =
        mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()

    override fun deletePaymentMethod(dpmDto: DeletePaymentMethodDto): Completable {
        return mqttService.sendSyncRequest(dpmDto.userId.toString(), dpmDto.action, dpmDto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    override fun retryPayment(rpDto: RetryPaymentDto): Completable {
        // Uses the largest timeout in the class: 30_000, against 10_000 for SMS, registration and
        // clientLogin, and the default elsewhere.
        return mqttService.sendSyncRequest(rpDto.userId.toString(), rpDto.action, rpDto, timeout = 30_000)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    override fun requestFloatingVoucher(rfvDto: RequestFloatingVoucherDto): Completable {
        return mqttService.sendSyncRequest(rfvDto.userId.toString(), rfvDto.action, rfvDto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * Parsed campaigns reply; its ts syncs ServerTime like the other parsed responses.
     */
    override fun fetchActiveCampaigns(facrDto: FetchActiveCampaignsRequestDto): Single<FetchActiveCampaignsResponseDto> {
        return mqttService.sendSyncRequest(facrDto.userId.toString(), facrDto.action, facrDto)
            .map {
                it.checkForError(true, null)
                val facDto = Gson().fromJson(it, FetchActiveCampaignsResponseDto::class.java)
                ServerTime.syncWithServerTime(facDto.ts)
                facDto
            }
    }

    /**
     * Only success or failure of the referral request reaches the caller; the reply body is
     * dropped.
     */
    override fun recordReferral(rrrDto: RecordReferralDto): Completable {
        return mqttService.sendSyncRequest(rrrDto.userId.toString(), rrrDto.action, rrrDto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    override fun sendAppFeedback(afDto: AppFeedbackDto): Completable {
        return mqttService.sendSyncRequest(afDto.userId.toString(), afDto.action, afDto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * Unlike the other delete calls, which are Completables, this one returns the parsed reply.
     */
    override fun deleteClient(dto: DeleteClientRequestDto): Single<DeleteClientResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val response = Gson().fromJson(it, DeleteClientResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
    }

    override fun listenForEvents(userId: Long): Flowable<JsonElement> {
        // The topic is the user id followed by "/evtnr/#". In MQTT, "#" matches every level below,
        // so userId 42 subscribes to "42/evtnr/#" and receives messages on topics such as
        // "42/evtnr/a/b".
        return mqttService.listen(userId.toString(), "$userId/evtnr/#")
            .flatMapMaybe {
                // A payload that is not valid JSON is skipped, and the stream goes on with the
                // events that follow it.
                try {
                    it.checkForError()
                    // Only JSONException and JsonParseException are swallowed. Any other exception
                    // from checkForError or parsing ends the whole Flowable with an error, and
                    // events after it are not delivered.
                    Maybe.just(JsonParser.parseString(it))
                } catch (e: JSONException) { Maybe.empty<JsonElement>() } catch (e: JsonParseException) { Maybe.empty<JsonElement>() }
            }
    }

    /**
     * Standard parse-then-sync path for the call-info reply.
     */
    override fun fetchCallInfo(dto: CallInfoRequestDto): Single<CallInfoResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val callInfo = Gson().fromJson(it, CallInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(callInfo.ts)
                callInfo
            }
    }

    /**
     * The parsed billing reply is returned whole, after its ts has synced ServerTime.
     */
    override fun fetchBillingInfo(dto: FetchBillingInfoRequestDto): Single<FetchBillingInfoResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val biProfiles = Gson().fromJson(it, FetchBillingInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(biProfiles.ts)
                biProfiles
            }
    }

    /**
     * Returns the parsed reply to the save, not a Completable like the other save calls.
     */
    override fun saveBillingInfo(dto: SaveBillingInfoRequestDto): Single<SaveBillingInfoResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val biProfileId = Gson().fromJson(it, SaveBillingInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(biProfileId.ts)
                biProfileId
            }
    }

    /**
     * The reply is checked and then discarded; the caller sees only completion or the error.
     */
    override fun deleteBillingInfo(dto: DeleteBillingInfoRequestDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }
            .ignoreElement()
    }

    /**
     * Despite the method name, no validation happens here: it sends the request, checks the reply
     * and completes.
     */
    override fun validateEmail(dto: SendVerificationEmailRequestDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * Parsed status reply; a failed check or parse ends the Single before ServerTime is updated.
     */
    override fun fetchEmailStatus(dto: EmailStatusRequestDto): Single<EmailStatusResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val status = Gson().fromJson(it, EmailStatusResponseDto::class.java)
                ServerTime.syncWithServerTime(status.ts)
                status
            }
    }

    /**
     * Check and discard; nothing from the reply reaches the caller.
     */
    override fun migrateFavoriteAddresses(dto: MigrateFavoriteAddressesDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    override fun saveFavoriteAddress(dto: SaveFavoriteAddressDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * Same shape as saveFavoriteAddress, differing only in the DTO sent.
     */
    override fun updateFavoriteAddress(dto: UpdateFavoriteAddressDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * A reply that fails checkForError ends the Completable with that error.
     */
    override fun deleteFavoriteAddress(dto: DeleteFavoriteAddressDto): Completable {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError()
            }.ignoreElement()
    }

    /**
     * The last parsed call; the addresses DTO is returned after its ts has synced ServerTime.
     */
    override fun fetchFavoriteAddresses(dto: FetchFavoriteAddressesDto): Single<FetchFavoriteAddressesResponseDto> {
        return mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
            .map {
                it.checkForError(true, null)
                val addresses = Gson().fromJson(it, FetchFavoriteAddressesResponseDto::class.java)
                ServerTime.syncWithServerTime(addresses.ts)
                addresses
            }
    }

}
