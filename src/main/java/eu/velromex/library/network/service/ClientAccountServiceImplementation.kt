/*
 * Maps each account, login, payment, billing, email and favorite-address call onto one request
 * sent through the shared TcpService, and turns the raw reply into a typed result. Most methods
 * follow the same path. They send the DTO, then run checkForError on the reply with the DTO's
 * action. After that they either parse the reply with Gson into a response DTO and pass its ts to
 * ServerTime.syncWithServerTime, or they drop the body and expose a Completable. Any exception
 * thrown inside map, including one from checkForError, becomes the stream's error, so parsing and
 * the clock sync run only for replies that pass the check. Two members return streams that never
 * end instead of using the network.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson
import com.google.gson.JsonElement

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
import eu.velromex.library.network.tcp.TcpService
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Keeps no state of its own besides the injected TcpService, so all ordering, connection handling
 * and concurrency between calls is left to that service; a Gson instance is built afresh inside
 * each reply handler rather than shared.
 */
class ClientAccountServiceImplementation(private val tcpService: TcpService) :
    ClientAccountService {

    /**
     * The only method that retries: a first attempt that fails with a timeout is replaced by
     * exactly one more identical request, and the map below then runs on whichever attempt
     * succeeded. A second timeout is not caught again and reaches the subscriber.
     */
    override fun requestClientSms(smsrDto: ClientSmsRequestDto): Single<ClientSmsResponseDto> =
        tcpService.sendRequest(smsrDto, timeout = 10000)
            .onErrorResumeNext {
                // Both timeout types are matched because the error may arrive either as the
                // socket's own exception or as the concurrent one; any other type skips the retry.
                if (it is SocketTimeoutException || it is TimeoutException) {
                    //timeouted, try again
                    tcpService.sendRequest(smsrDto, timeout = 10000)
                } else {
                    // Errors other than timeouts are passed through unchanged, so a rejected or
                    // broken request is never sent twice.
                    Single.error(it)
                }
            }
            .map {
                // Runs before parsing so that an error reply throws here and never reaches Gson or
                // the server-time sync.
                it.checkForError(true, smsrDto.action)

                val gson = Gson()
                val responseDto = gson.fromJson(it, ClientSmsResponseDto::class.java)
                // The clock is synced from every successful reply of this kind, so the latest
                // successful call's ts is the one ServerTime last received.
                ServerTime.syncWithServerTime(responseDto.ts)
                responseDto
            }

    /**
     * Same send-check-parse-sync path as the SMS request and the same timeout argument, but
     * without the timeout retry, so a single timeout fails the registration.
     */
    override fun clientRegister(crrDto: ClientRegisterRequestDto): Single<ClientRegisterResponseDto> =
        tcpService.sendRequest(crrDto, timeout = 10000)
            .map {
                it.checkForError(true, crrDto.action)

                val gson = Gson()
                val response = gson.fromJson(it, ClientRegisterResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    /**
     * Wrapped in Single.defer, so tcpService.sendRequest is called anew on each subscription
     * rather than once when clientLogin is invoked; re-subscribing therefore sends a fresh login
     * request.
     */
    override fun clientLogin(clDto: ClientLoginDto) =
        Single.defer {
            tcpService.sendRequest(clDto, timeout = 10000)
                .map {
                    it.checkForError(true, clDto.action)

                    val gson = Gson()
                    val response = gson.fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(response.ts)
                    response
                }
        }

    /**
     * Uses sendRequest's default timeout and parses into the same ClientLoginResponseDto as
     * clientLogin, so callers handle all three login kinds through one response type.
     */
    override fun kioskLogin(klDto: KioskLoginDto) =
        Single.defer {
            tcpService.sendRequest(klDto)
                .map {
                    it.checkForError(true, klDto.action)

                    val gson = Gson()
                    val response = gson.fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(response.ts)
                    response
                }
        }

    /**
     * Identical in shape to kioskLogin, deferred per subscription and parsed into
     * ClientLoginResponseDto, differing only in the DTO sent.
     */
    override fun dispatcherLogin(dlDto: DispatcherLoginDto) =
        Single.defer {
            tcpService.sendRequest(dlDto)
                .map {
                    it.checkForError(true, dlDto.action)

                    val gson = Gson()
                    val response = gson.fromJson(it, ClientLoginResponseDto::class.java)
                    ServerTime.syncWithServerTime(response.ts)
                    response
                }
        }

    /**
     * Not deferred, so sendRequest is called when clientUpdate itself is called; re-subscribing
     * reuses the Single that call returned.
     */
    override fun clientUpdate(cuDto: ClientUpdateRequestDto) =
        tcpService.sendRequest(cuDto).map {
            it.checkForError(true, cuDto.action)

            val gson = Gson()
            val response = gson.fromJson(it, ClientUpdateResponseDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            response
        }

    /**
     * Emits only the url string from the parsed reply, after the clock has already been synced
     * from its ts.
     */
    override fun fetchUploadUrl(fuuDto: FetchUploadUrlDto) =
        tcpService.sendRequest(fuuDto).map {
            it.checkForError(true, fuuDto.action)

            val gson = Gson()
            val response = gson.fromJson(it, FetchUploadUrlResponseDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            // A reply that passed checkForError but has no url makes this assertion throw, which
            // map turns into the Single's error instead of emitting null.
            response.url!!
        }

    /**
     * Passes false as the second argument and never calls checkForError, so the reply body is
     * ignored. The Completable fails only if sendRequest itself emits an error.
     */
    override fun userOffline(uoDto: UserOfflineDto) =
        tcpService.sendRequest(uoDto, false).ignoreElement()

    override fun fetchPaymentMethods(fpmDto: FetchPaymentMethodDto) =
        tcpService.sendRequest(fpmDto).map {
            it.checkForError(true, fpmDto.action)

            val gson = Gson()
            val response = gson.fromJson(it, PaymentMethodsDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            response
        }

    /**
     * Sends a FetchVoucherDetailsRequestDto but parses the reply as VoucherDestinationsDto,
     * syncing the clock from its ts like the other fetches.
     */
    override fun fetchAddressDestinations(fvdDto: FetchVoucherDetailsRequestDto) =
        tcpService.sendRequest(fvdDto).map {
            it.checkForError(true, fvdDto.action)

            val gson = Gson()
            val response = gson.fromJson(it, VoucherDestinationsDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            response
        }

    /**
     * Passes only the action to checkForError, leaving its first parameter at its default, and
     * discards the reply after the check; no ts sync happens on this path.
     */
    override fun savePaymentMethod(spmDto: SavePaymentMethodDto) =
        tcpService.sendRequest(spmDto).map {
            it.checkForError(action = spmDto.action)

            Unit
        }.ignoreElement()

    /**
     * Since Completable.never emits neither completion nor error, a caller waiting on this without
     * its own timeout waits indefinitely, and nothing is sent over tcpService.
     */
    override fun savePaymentProfile(dto: SavePaymentProfileRequestDto): Completable {
        // Not supported by this implementation; never completes
        return Completable.never()
    }

    /**
     * Same check-and-discard path as savePaymentMethod, so success means only that the reply
     * passed checkForError.
     */
    override fun deletePaymentMethod(dpmDto: DeletePaymentMethodDto) =
        tcpService.sendRequest(dpmDto).map {
            it.checkForError(action = dpmDto.action)

            Unit
        }.ignoreElement()

    /**
     * Given a timeout argument of 30000, three times the 10000 used by the SMS, registration and
     * login calls, and it has no retry; a timeout surfaces directly as the Completable's error.
     */
    override fun retryPayment(rpDto: RetryPaymentDto) =
        tcpService.sendRequest(rpDto, timeout = 30000).map {
            it.checkForError(action = rpDto.action)
            Unit
        }.ignoreElement()

    /**
     * Deferred like the login calls, so each subscription sends a new request. The hotel and kiosk
     * variants both parse into FetchClientLoginParamsResponseDto.
     */
    override fun fetchHotelLoginParams(fhlpDto: FetchHotelLoginParamsDto) =
        Single.defer {
            tcpService.sendRequest(fhlpDto)
                .map {
                    it.checkForError(true, fhlpDto.action)

                    val gson = Gson()
                    val response = gson.fromJson(it, FetchClientLoginParamsResponseDto::class.java)
                    ServerTime.syncWithServerTime(response.ts)
                    response
                }
        }
    /**
     * Mirrors fetchHotelLoginParams; only the request DTO differs.
     */
    override fun fetchKioskLoginParams(fklpDto: FetchKioskLoginParamsDto) =
        Single.defer {
            tcpService.sendRequest(fklpDto)
                .map {
                    it.checkForError(true, fklpDto.action)

                    val gson = Gson()
                    val response = gson.fromJson(it, FetchClientLoginParamsResponseDto::class.java)
                    ServerTime.syncWithServerTime(response.ts)
                    response
                }
        }

    /**
     * Calls checkForError with false as its first argument, unlike the true used by the fetch and
     * login methods, then drops the reply.
     */
    override fun requestFloatingVoucher(rfvDto: RequestFloatingVoucherDto) =
        tcpService.sendRequest(rfvDto).map {
            it.checkForError(false, rfvDto.action)

            Unit
        }.ignoreElement()

    /**
     * Not deferred, so sendRequest is called at assembly time; otherwise the standard check, parse
     * and ts sync.
     */
    override fun fetchActiveCampaigns(facrDto: FetchActiveCampaignsRequestDto) =
        tcpService.sendRequest(facrDto)
            .map {
                it.checkForError(true, facrDto.action)

                val gson = Gson()
                val response = gson.fromJson(it, FetchActiveCampaignsResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    /**
     * Uses checkForError with false, as requestFloatingVoucher and sendAppFeedback do, and
     * completes without reading the reply further.
     */
    override fun recordReferral(rrrDto: RecordReferralDto) =
        tcpService.sendRequest(rrrDto).map {
            it.checkForError(false, rrrDto.action)

            Unit
        }.ignoreElement()

    override fun sendAppFeedback(afDto: AppFeedbackDto) =
        tcpService.sendRequest(afDto).map {
            it.checkForError(false, afDto.action)

            Unit
        }.ignoreElement()

    /**
     * Returns the parsed DeleteClientResponseDto rather than a Completable, so callers can read
     * fields from the server's answer after the account is removed.
     */
    override fun deleteClient(dto: DeleteClientRequestDto) =
        tcpService.sendRequest(dto).map {
            it.checkForError(true, dto.action)

            val gson = Gson()
            val response = gson.fromJson(it, DeleteClientResponseDto::class.java)
            ServerTime.syncWithServerTime(response.ts)
            response
        }

    /**
     * userId is not used, and the Flowable neither emits, completes nor fails, so any subscriber
     * stays attached until it disposes.
     */
    override fun listenForEvents(userId: Long): Flowable<JsonElement> {
        // Events are not supported by this implementation; never emits
        return Flowable.never()
    }

    /**
     * Standard fetch path: the reply must pass checkForError before it is parsed into
     * CallInfoResponseDto and its ts synced.
     */
    override fun fetchCallInfo(dto: CallInfoRequestDto): Single<CallInfoResponseDto> =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)

                val gson = Gson()
                val response = gson.fromJson(it, CallInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    override fun fetchBillingInfo(dto: FetchBillingInfoRequestDto): Single<FetchBillingInfoResponseDto> =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)

                val gson = Gson()
                val response = gson.fromJson(it, FetchBillingInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    override fun saveBillingInfo(dto: SaveBillingInfoRequestDto): Single<SaveBillingInfoResponseDto> =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)

                val gson = Gson()
                val response = gson.fromJson(it, SaveBillingInfoResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    /**
     * Whatever checkForError returns is dropped by ignoreElement. This Completable completes after
     * a passing reply without parsing it or syncing the clock.
     */
    override fun deleteBillingInfo(dto: DeleteBillingInfoRequestDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    /**
     * Same check-only path as deleteBillingInfo; completion means the reply passed checkForError,
     * not that the email has been verified.
     */
    override fun validateEmail(dto: SendVerificationEmailRequestDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    /**
     * Parsed and ts-synced like the other Single-returning fetches.
     */
    override fun fetchEmailStatus(dto: EmailStatusRequestDto): Single<EmailStatusResponseDto> =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)

                val gson = Gson()
                val response = gson.fromJson(it, EmailStatusResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }

    /**
     * The four favorite-address writes below share this check-only Completable path: no parsing,
     * no clock sync, and errors come only from sendRequest or checkForError.
     */
    override fun migrateFavoriteAddresses(dto: MigrateFavoriteAddressesDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    override fun saveFavoriteAddress(dto: SaveFavoriteAddressDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    override fun updateFavoriteAddress(dto: UpdateFavoriteAddressDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    override fun deleteFavoriteAddress(dto: DeleteFavoriteAddressDto): Completable =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)
            }.ignoreElement()

    /**
     * The only favorite-address call that parses the reply; it also syncs the clock from that
     * reply's ts.
     */
    override fun fetchFavoriteAddresses(dto: FetchFavoriteAddressesDto): Single<FetchFavoriteAddressesResponseDto> =
        tcpService.sendRequest(dto)
            .map {
                it.checkForError(true, dto.action)

                val gson = Gson()
                val response = gson.fromJson(it, FetchFavoriteAddressesResponseDto::class.java)
                ServerTime.syncWithServerTime(response.ts)
                response
            }
}
