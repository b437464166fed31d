/*
 * Implements the driver account service over MQTT. Each method passes its request DTO to
 * mqttService.sendSyncRequest on a topic built from the DTO's user id, or from a "no_id_" prefix
 * plus a phone, email or external id when no user id exists yet. The JSON reply string is then
 * passed to checkForError and, where a result is needed, parsed with Gson. The ts of every parsed
 * reply is given to ServerTime.syncWithServerTime. Completable methods drop the reply body after
 * the check, while Single methods return the parsed DTO or one of its fields. A few methods add
 * extra steps: resending after a timeout, filtering login replies by identifier, clearing retained
 * messages, and disconnecting after going offline.
 */
package eu.velromex.library.network.service

import com.google.gson.Gson

import eu.velromex.library.network.dto.AppFeedbackDto
import eu.velromex.library.network.dto.account.CallInfoRequestDto
import eu.velromex.library.network.dto.account.CallInfoResponseDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStartSendDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStopSendDto
import eu.velromex.library.network.dto.history.BlockClientDto
import eu.velromex.library.network.dto.history.CampaignsRequestDto
import eu.velromex.library.network.dto.history.CampaignsResponseDto
import eu.velromex.library.network.dto.history.FetchBlockedClientsRequestDto
import eu.velromex.library.network.dto.history.FetchBlockedClientsResponseDto
import eu.velromex.library.network.dto.history.ManualPayoutRequestDto
import eu.velromex.library.network.dto.history.NotificationsHistoryItemDto
import eu.velromex.library.network.dto.history.NotificationsHistoryRequestDto
import eu.velromex.library.network.dto.history.NotificationsHistoryResponseDto
import eu.velromex.library.network.dto.history.OrderHistoryItemDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemResponseDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryResponseDto
import eu.velromex.library.network.dto.history.TotalizerDto
import eu.velromex.library.network.dto.history.TotalizerRequestDto
import eu.velromex.library.network.dto.history.TotalizerResponseDto
import eu.velromex.library.network.dto.history.TransactionsRequestDto
import eu.velromex.library.network.dto.history.TransactionsResponseDto
import eu.velromex.library.network.dto.history.UnblockClientDto
import eu.velromex.library.network.dto.login.DriverLoginDto
import eu.velromex.library.network.dto.login.DriverLoginResponseDto
import eu.velromex.library.network.dto.login.FetchDriverLoginParamsDto
import eu.velromex.library.network.dto.login.FetchDriverLoginParamsResponseDto
import eu.velromex.library.network.dto.login.UserOfflineDto
import eu.velromex.library.network.dto.order.DriverHireStateDto
import eu.velromex.library.network.dto.order.DriverHiredStateDto
import eu.velromex.library.network.dto.order.OrderClientDto
import eu.velromex.library.network.dto.order.OrderWayPointsDto
import eu.velromex.library.network.dto.order.OrderWayPointsResponseDto
import eu.velromex.library.network.dto.order.WayPointDto
import eu.velromex.library.network.dto.payment.ClearWithdrawMethodDto
import eu.velromex.library.network.dto.payment.CompanyPaymentMethodsDto
import eu.velromex.library.network.dto.payment.FetchOilCardsRequestDto
import eu.velromex.library.network.dto.payment.FetchOilCardsResponseDto
import eu.velromex.library.network.dto.payment.FetchPaymentMethodDto
import eu.velromex.library.network.dto.registration.CompanyUpdateRequestDto
import eu.velromex.library.network.dto.registration.DriverRegisterRequestDto
import eu.velromex.library.network.dto.registration.DriverRegisterResponseDto
import eu.velromex.library.network.dto.registration.DriverSmsRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsResponseDto
import eu.velromex.library.network.dto.registration.DriverSmsRetryRequestDto
import eu.velromex.library.network.dto.registration.DriverUpdateRequestDto
import eu.velromex.library.network.dto.registration.DriverUpdateResponseDto
import eu.velromex.library.network.dto.registration.EnrollForOilCardRequestDto
import eu.velromex.library.network.dto.registration.FetchDocumentsRequestDto
import eu.velromex.library.network.dto.registration.FetchDocumentsResponseDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlResponseDto
import eu.velromex.library.network.dto.registration.TopUpOilCardRequestDto
import eu.velromex.library.network.dto.registration.UpdateDocumentDto
import eu.velromex.library.network.dto.registration.UploadDocumentDto
import eu.velromex.library.network.dto.subscription.FetchSubscriptionsDto
import eu.velromex.library.network.dto.subscription.ResumeSubscriptionDto
import eu.velromex.library.network.dto.subscription.SubscriptionsDto
import eu.velromex.library.network.exceptions.DriverExistingException
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.utils.ServerTime

import io.reactivex.Completable
import io.reactivex.Single

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import timber.log.Timber

/**
 * Holds no state besides the injected MqttService. Each method builds its own Rx chain from one or
 * more MqttService calls, and Gson is created fresh inside each mapping step.
 */
class DriverAccountServiceMqttImplementation(
        private val mqttService: MqttService) : DriverAccountService {

    /**
     * Before registration there is no user id, so the topic is "no_id_" plus the phone. The first
     * attempt waits 10000 ms. On SocketTimeoutException or TimeoutException the request is sent
     * once more on the same topic with userId cleared. Any other error passes through unchanged,
     * and the second attempt has no further fallback. Because apply mutates the caller's DTO,
     * after a timeout the caller's object keeps userId as null.
     */
    override fun requestDriverSms(smsrDto: DriverSmsRequestDto): Single<DriverSmsResponseDto> {
        return mqttService
                .sendSyncRequest("no_id_" + smsrDto.phone, smsrDto.action, smsrDto, timeout = 10000L)
                .onErrorResumeNext {
                    when(it){
                        is SocketTimeoutException, is TimeoutException -> mqttService
                            .sendSyncRequest("no_id_" + smsrDto.phone, smsrDto.action, smsrDto.apply { userId = null }, timeout = 10000L)
                        else -> Single.error(it)
                    }
                }
                .map { Gson()
                        .fromJson(it, DriverSmsResponseDto::class.java).also {
                            // The server timestamp is synced inside also, so the value passed on
                            // is the same parsed object. The cast only narrows Gson's platform
                            // type.
                            dto -> ServerTime.syncWithServerTime(dto.ts)
                        } as DriverSmsResponseDto
                }
    }

    /**
     * Follows the same path as requestDriverSms for the retry DTO. It uses the same "no_id_" phone
     * topic and 10000 ms timeout, resends once with userId cleared only after a timeout error, and
     * parses into the same response type.
     */
    override fun requestDriverSmsRetry(smsrDto: DriverSmsRetryRequestDto): Single<DriverSmsResponseDto> {
        return mqttService
                .sendSyncRequest("no_id_" + smsrDto.phone, smsrDto.action, smsrDto, timeout = 10000L)
                .onErrorResumeNext {
                    when(it){
                        is SocketTimeoutException, is TimeoutException -> mqttService
                            .sendSyncRequest("no_id_" + smsrDto.phone, smsrDto.action, smsrDto.apply { userId = null }, timeout = 10000L)
                        else -> Single.error(it)
                    }
                }
                .map { Gson()
                        .fromJson(it, DriverSmsResponseDto::class.java).also {
                            dto -> ServerTime.syncWithServerTime(dto.ts)
                        } as DriverSmsResponseDto
                }
    }

    /**
     * The userId!! is evaluated when this method is called, not when the Single is subscribed. A
     * missing id therefore throws straight to the caller instead of arriving as an Rx error. The
     * reply is parsed and time-synced before any status check.
     */
    override fun driverRegister(drrdto: DriverRegisterRequestDto): Single<DriverStatus> {
        return mqttService
                .sendSyncRequest(drrdto.userId!!.toString(), drrdto.action, drrdto, timeout = 10000L)
                .map { json ->
                    val dto = Gson()
                        .fromJson(json, DriverRegisterResponseDto::class.java).also {
                            response -> ServerTime.syncWithServerTime(response.ts)
                        } as DriverRegisterResponseDto?
                    if (dto?.status == 1) throw DriverExistingException
                    // If DriverStatus.from gives null for the status and error pair, the raw JSON
                    // is handed to checkForError. The null status itself is still what the lambda
                    // returns.
                    DriverStatus.from(dto?.status, dto?.error)
                        .also { status -> if (status == null) json.checkForError() }
                }
    }

    /**
     * Uses the default timeout of sendSyncRequest. The Completable completes once the reply has
     * gone through checkForError, and the body is discarded by ignoreElement.
     */
    override fun uploadDocumentFile(udDto: UploadDocumentDto) : Completable =
        mqttService.sendSyncRequest(udDto.userId!!.toString(), udDto.action, udDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Same shape as uploadDocumentFile, but sends the update DTO: the topic comes from userId!!,
     * the reply is checked and the body is dropped.
     */
    override fun updateDocumentFile(udDto: UpdateDocumentDto) : Completable =
        mqttService.sendSyncRequest(udDto.userId!!.toString(), udDto.action, udDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Unlike the upload calls, userId is turned into the topic without !!. The whole parsed
     * response is returned, with its ts synced.
     */
    override fun fetchDocuments(fdDto: FetchDocumentsRequestDto) : Single<FetchDocumentsResponseDto> =
        mqttService.sendSyncRequest(fdDto.userId.toString(), fdDto.action, fdDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, FetchDocumentsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as FetchDocumentsResponseDto
            }

    /**
     * The reply is cast to a nullable response type. The second map then returns only its url, so
     * the caller never sees the rest of the response.
     */
    override fun fetchUploadUrl(fuuDto: FetchUploadUrlDto) : Single<String?> =
        mqttService.sendSyncRequest(fuuDto.userId!!.toString(), fuuDto.action, fuuDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, FetchUploadUrlResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as FetchUploadUrlResponseDto?
            }
            .map { it?.url }

    /**
     * Topic choice, in order. With externalId "abc", the topic is "no_id_abc" and userId is
     * cleared. With no externalId and userId 42, the topic is "42". With neither, it is "no_id_"
     * plus the phone if that is not blank, otherwise "no_id_" plus the email. A null email then
     * gives "no_id_null".
     */
    override fun fetchDriverLoginParams(fdlpDto: FetchDriverLoginParamsDto) : Single<FetchDriverLoginParamsResponseDto> {
        var topic = when {
                    fdlpDto.externalId != null -> {
                        // Clearing userId on the caller's DTO makes the external id take
                        // precedence even when both ids are set. This change stays on the caller's
                        // object after the call.
                        fdlpDto.userId = null
                        "no_id_" + fdlpDto.externalId
                    }
                    fdlpDto.userId != null -> fdlpDto.userId.toString()
                    else -> "no_id_" + (if (!fdlpDto.phone.isNullOrBlank()) fdlpDto.phone else fdlpDto.email)
                }
        // The topic is fixed before sending, and the request waits 10000 ms. The full parsed login
        // parameters are returned after the check and time sync.
        return mqttService
            .sendSyncRequest(topic, fdlpDto.action, fdlpDto, timeout = 10000L)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, FetchDriverLoginParamsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
                } as FetchDriverLoginParamsResponseDto
            }
    }

    /**
     * Sends the login on the user id topic with a 10000 ms timeout, then parses and time-syncs the
     * reply. Only replies matching this request's identifier, or carrying none, are kept. Unless
     * this login is for a missing instance, the retained deviceDisconnect message for this user
     * and identifier is cleared before the response is emitted.
     */
    override fun driverLogin(dlDto: DriverLoginDto, loginForMissingInstance: Boolean) : Single<DriverLoginResponseDto> {
        return mqttService
                .sendSyncRequest(dlDto.userId!!.toString(), dlDto.action, dlDto, timeout = 10000L)
                .map { it.checkForError(true, null)
                    Gson().fromJson(it, DriverLoginResponseDto::class.java).also {
                            dto -> ServerTime.syncWithServerTime(dto.ts)
                    } as DriverLoginResponseDto }
                // drop replies meant for another device instance; replies without identifier pass
                .filter {
                    // This branch only logs a mismatch. The keep-or-drop decision is made by the
                    // expression that follows.
                    if(it.identifier != dlDto.identifier)
                        Timber.d("RECEIVED WRONG IDENTIFIER DRIVER LOGIN REPLY")
                    // A mismatched reply empties the Maybe. toSingle then fails with
                    // NoSuchElementException instead of waiting for another reply.
                    it.identifier == dlDto.identifier || it.identifier == null
                }
                .toSingle()
                .flatMap {
                    // When loginForMissingInstance is true, the response is emitted at once and
                    // retained messages are left alone. Otherwise the topic
                    // "<userId>/<identifier>/deviceDisconnect" is cleared first, and the same
                    // response is emitted only after that Completable finishes.
                    if(loginForMissingInstance)
                        Single.just(it)
                    else
                        mqttService
                            .clearRetainMessage(
                                    dlDto.userId.toString(),
                                    "${dlDto.userId}/${dlDto.identifier}/deviceDisconnect"
                            ).toSingleDefault(it)
                }
    }

    /**
     * Returns the whole parsed update response. This differs from companyUpdate, which only
     * signals completion.
     */
    override fun driverUpdate(duDto: DriverUpdateRequestDto) : Single<DriverUpdateResponseDto> =
            mqttService.sendSyncRequest(duDto.userId.toString(), duDto.action, duDto)
                .map { it.checkForError(true, null)
                Gson().fromJson(it, DriverUpdateResponseDto::class.java).also {
                        dto -> ServerTime.syncWithServerTime(dto.ts)
                } as DriverUpdateResponseDto
                }

    /**
     * Sends the company update on the user id topic. The call completes after checkForError runs
     * on the reply.
     */
    override fun companyUpdate(curDto: CompanyUpdateRequestDto): Completable =
            mqttService.sendSyncRequest(curDto.userId.toString(), curDto.action, curDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Sends the for-hire state. No reply data is returned, only completion or the error raised
     * along the chain.
     */
    override fun sendDriverForHireState(dhsDto: DriverHireStateDto): Completable =
            mqttService.sendSyncRequest(dhsDto.userId.toString(), dhsDto.action, dhsDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Sends the hired state with the same check-then-complete flow as sendDriverForHireState.
     */
    override fun sendDriverHiredState(dhsDto: DriverHiredStateDto): Completable =
            mqttService.sendSyncRequest(dhsDto.userId.toString(), dhsDto.action, dhsDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * The reply is not passed to checkForError. Once any reply arrives, the MQTT client for this
     * user id is disconnected, and the Completable finishes when the disconnect does. If the
     * request fails, disconnect is never called.
     */
    override fun userOffline(usDto: UserOfflineDto): Completable =
            mqttService.sendSyncRequest(usDto.userId.toString(), usDto.action, usDto, false, 10000L)
            .flatMapCompletable { mqttService.disconnect(usDto.userId.toString()) }

    /**
     * Parses the history response and returns only its orderHistory list.
     */
    override fun fetchOrdersHistory(ohrDto: OrderHistoryRequestDto): Single<List<OrderHistoryItemDto>> =
            mqttService.sendSyncRequest(ohrDto.userId.toString(), ohrDto.action, ohrDto)
                .map { it.checkForError(true, null)
                Gson().fromJson(it, OrderHistoryResponseDto::class.java).also {
                        dto -> ServerTime.syncWithServerTime(dto.ts)
                } as OrderHistoryResponseDto?
                }
                .map { it?.orderHistory }

    /**
     * Returns the single orderHistoryItem taken from the parsed item response.
     */
    override fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto): Single<OrderHistoryItemDto> =
            mqttService.sendSyncRequest(ohrDto.userId.toString(), ohrDto.action, ohrDto)
                    .map { it.checkForError(true, null)
                    Gson().fromJson(it, OrderHistoryItemResponseDto::class.java).also {
                            dto -> ServerTime.syncWithServerTime(dto.ts)
                    } as OrderHistoryItemResponseDto?
                    }
                    .map { it?.orderHistoryItem }

    /**
     * Returns only the wayPoints list of the parsed response. The request DTO supplies both the
     * topic and the action.
     */
    override fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto): Single<List<WayPointDto>> =
            mqttService.sendSyncRequest(orderWayPointsDto.userId.toString(), orderWayPointsDto.action, orderWayPointsDto)
                    .map { it.checkForError(true, null)
                    Gson().fromJson(it, OrderWayPointsResponseDto::class.java).also {
                            dto -> ServerTime.syncWithServerTime(dto.ts)
                    } as OrderWayPointsResponseDto?
                    }
                    .map { it?.wayPoints }

    /**
     * Returns the blockedClients list taken from the parsed response.
     */
    override fun fetchBlockedClients(fbcDto: FetchBlockedClientsRequestDto): Single<List<OrderClientDto>> =
            mqttService.sendSyncRequest(fbcDto.userId.toString(), fbcDto.action, fbcDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, FetchBlockedClientsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as FetchBlockedClientsResponseDto?
            }.map { it?.blockedClients }

    /**
     * Blocks a client. The reply is checked and then dropped.
     */
    override fun blockClient(cbDto: BlockClientDto): Completable =
            mqttService.sendSyncRequest(cbDto.userId.toString(), cbDto.action, cbDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Unblocks a client with the same check-then-complete flow as blockClient.
     */
    override fun unblockClient(cubDto: UnblockClientDto): Completable =
            mqttService.sendSyncRequest(cubDto.userId.toString(), cubDto.action, cubDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Returns the totalizers field of the parsed response as the TotalizerDto result.
     */
    override fun fetchBalanceTotalizer(trDto: TotalizerRequestDto): Single<TotalizerDto> =
            mqttService.sendSyncRequest(trDto.userId.toString(), trDto.action, trDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, TotalizerResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as TotalizerResponseDto?
            }.map { it?.totalizers }

    /**
     * The only method here that sets retry to false by name, together with a 10000 ms timeout. The
     * reply is checked and then dropped.
     */
    override fun requestManualPayout(mprDto: ManualPayoutRequestDto) : Completable =
            mqttService.sendSyncRequest(mprDto.userId.toString(), mprDto.action, mprDto, timeout = 10000L, retry = false)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Returns the full transactions response rather than one field of it.
     */
    override fun fetchBalanceTransactions(trDto: TransactionsRequestDto): Single<TransactionsResponseDto> =
            mqttService.sendSyncRequest(trDto.userId.toString(), trDto.action, trDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, TransactionsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as TransactionsResponseDto
            }

    /**
     * Returns the full campaigns response after the check and time sync.
     */
    override fun fetchActiveCampaigns(crDto: CampaignsRequestDto): Single<CampaignsResponseDto> =
            mqttService.sendSyncRequest(crDto.userId.toString(), crDto.action, crDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, CampaignsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as CampaignsResponseDto
            }

    /**
     * Returns only the notifications list from the parsed history response.
     */
    override fun fetchNotificationsHistory(nhrDto: NotificationsHistoryRequestDto): Single<List<NotificationsHistoryItemDto>> =
            mqttService.sendSyncRequest(nhrDto.userId.toString(), nhrDto.action, nhrDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, NotificationsHistoryResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as NotificationsHistoryResponseDto?
            }.map { it?.notifications }

    /**
     * Resumes a subscription with a 10000 ms timeout. The call completes after the reply is
     * checked.
     */
    override fun resumeSubscription(rsDto: ResumeSubscriptionDto): Completable =
            mqttService.sendSyncRequest(rsDto.userId.toString(), rsDto.action, rsDto, timeout = 10000L)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * The reply is parsed directly as SubscriptionsDto, without a separate response wrapper. It
     * must therefore carry ts itself for the time sync.
     */
    override fun fetchSubscriptions(fsDto: FetchSubscriptionsDto): Single<SubscriptionsDto> =
            mqttService.sendSyncRequest(fsDto.userId.toString(), fsDto.action, fsDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, SubscriptionsDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as SubscriptionsDto
            }

    /**
     * As with fetchSubscriptions, the reply is parsed straight into CompanyPaymentMethodsDto and
     * returned whole.
     */
    override fun fetchPaymentMethod(fpmDto: FetchPaymentMethodDto): Single<CompanyPaymentMethodsDto> =
            mqttService.sendSyncRequest(fpmDto.userId.toString(), fpmDto.action, fpmDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, CompanyPaymentMethodsDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as CompanyPaymentMethodsDto
            }

    /**
     * Clears the withdraw method. The reply is checked and then discarded.
     */
    override fun clearWithdrawMethod(cwmDto: ClearWithdrawMethodDto): Completable =
            mqttService.sendSyncRequest(cwmDto.userId.toString(), cwmDto.action, cwmDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Sends app feedback on the user id topic and completes after the reply check.
     */
    override fun sendAppFeedback(afDto: AppFeedbackDto): Completable =
            mqttService.sendSyncRequest(afDto.userId.toString(), afDto.action, afDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Returns the full oil card response after checkForError and the time sync.
     */
    override fun fetchOilCards(focrDto: FetchOilCardsRequestDto): Single<FetchOilCardsResponseDto> =
            mqttService.sendSyncRequest(focrDto.userId.toString(), focrDto.action, focrDto)
            .map { it.checkForError(true, null)
            Gson().fromJson(it, FetchOilCardsResponseDto::class.java).also {
                    dto -> ServerTime.syncWithServerTime(dto.ts)
            } as FetchOilCardsResponseDto
            }

    /**
     * Enrollment request. Completion is the only signal returned to the caller.
     */
    override fun enrollForOilCard(efocrDto: EnrollForOilCardRequestDto): Completable =
            mqttService.sendSyncRequest(efocrDto.userId.toString(), efocrDto.action, efocrDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * Top-up request, with the same check-then-complete flow as enrollForOilCard.
     */
    override fun topUpOilCard(tuocrDto: TopUpOilCardRequestDto): Completable =
            mqttService.sendSyncRequest(tuocrDto.userId.toString(), tuocrDto.action, tuocrDto)
            .map { it.checkForError() }
            .ignoreElement()

    /**
     * First clears the retained "<userId>/evt/feedFsmData" message. The start request's Single is
     * subscribed only after that clear completes, and if the clear fails the request is never
     * subscribed. The reply is checked and dropped, with a 10000 ms timeout.
     */
    override fun flexiSessionStart(fss: FlexiSessionStartSendDto): Completable =
            mqttService
                    .clearRetainMessage(fss.userId.toString(), "${fss.userId}/evt/feedFsmData")
                    .andThen(mqttService.sendSyncRequest(fss.userId.toString(), fss.action, fss, timeout = 10000L))
                    .map { it.checkForError() }
                    .ignoreElement()

    /**
     * Stopping a session does not clear any retained message. It only sends the stop request with
     * a 10000 ms timeout and checks the reply.
     */
    override fun flexiSessionStop(fss: FlexiSessionStopSendDto): Completable =
            mqttService.sendSyncRequest(fss.userId.toString(), fss.action, fss, timeout = 10000L)
                    .map { it.checkForError() }
                    .ignoreElement()

    /**
     * Returns the whole parsed call info response, with its ts synced, after checkForError runs on
     * the raw reply.
     */
    override fun fetchCallInfo(dto: CallInfoRequestDto): Single<CallInfoResponseDto> =
            mqttService.sendSyncRequest(dto.userId.toString(), dto.action, dto)
                    .map {
                        it.checkForError(true, null)
                        Gson().fromJson(it, CallInfoResponseDto::class.java).also {
                            response -> ServerTime.syncWithServerTime(response.ts)
                        } as CallInfoResponseDto
                    }

}
