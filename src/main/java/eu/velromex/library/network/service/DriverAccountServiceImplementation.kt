/*
 * Sends driver-account requests (SMS verification, registration, login, documents, history,
 * balances, subscriptions, payment methods, oil cards and session control) over a shared
 * TcpService and turns each raw reply into an RxJava Single or Completable. Almost every method
 * calls tcpService.sendRequest and then takes one of two paths. Commands run checkForError on the
 * reply, then ignoreElement so the caller only sees completion or an error. Queries run
 * checkForError(true, action) before Gson parses the reply into a response DTO, and the parsed ts
 * value is pushed into the process-wide ServerTime clock, so every successful query also resyncs
 * local time.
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
import eu.velromex.library.network.tcp.TcpService
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.utils.ServerTime
import io.reactivex.Completable
import io.reactivex.Single

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds no state besides the injected TcpService and builds a new Gson for each reply, so calls do
 * not share anything here except the global ServerTime clock.
 */
class DriverAccountServiceImplementation(private val tcpService: TcpService) : DriverAccountService {

    override fun requestDriverSms(smsrDto: DriverSmsRequestDto): Single<DriverSmsResponseDto> {
        // The request is sent with userId cleared. The retry below resends this same DTO object,
        // so the field is cleared again there before the second send.
        smsrDto.userId = null
        // Only the first attempt uses the 10000 timeout, and the retry uses sendRequest's default.
        // For example, a SocketTimeoutException on the first send triggers exactly one resend; a
        // second timeout reaches the subscriber as an error. Any other error, such as a connection
        // failure, is passed on at once with no retry.
        return tcpService.sendRequest(smsrDto, timeout = 10000)
            // if there is a timeout, let's try it again (with the default timeout)
            .onErrorResumeNext { t ->
                when (t) {
                    is SocketTimeoutException, is TimeoutException -> {
                        smsrDto.userId = null
                        tcpService.sendRequest(smsrDto)
                    }
                    else -> Single.error(t)
                }
            }

            .map {
                // This reply is parsed without calling checkForError first, unlike the query
                // methods below. ServerTime is synced from whichever attempt succeeded, once per
                // successful reply.
                val result = Gson().fromJson(it, DriverSmsResponseDto::class.java)
                ServerTime.syncWithServerTime(result.ts)    // SYNC
                result
            }
    }

    /**
     * Mirrors requestDriverSms for the retry DTO. It clears userId, gives the first send a 10000
     * timeout and resends once with the default timeout if that send times out, then parses the
     * same DriverSmsResponseDto and syncs ServerTime.
     */
    override fun requestDriverSmsRetry(smsrDto: DriverSmsRetryRequestDto): Single<DriverSmsResponseDto> {
        smsrDto.userId = null
        return tcpService.sendRequest(smsrDto, timeout = 10000)
            // if there is a timeout, let's try it again (with the default timeout)
            .onErrorResumeNext { t ->
                when (t) {
                    is SocketTimeoutException, is TimeoutException -> {
                        smsrDto.userId = null
                        tcpService.sendRequest(smsrDto)
                    }
                    else -> Single.error(t)
                }
            }
            .map {
                val result = Gson().fromJson(it, DriverSmsResponseDto::class.java)
                ServerTime.syncWithServerTime(result.ts)    // SYNC
                result
            }
    }

    /**
     * Uses the default timeout and, unlike the query methods, parses before any error check. The
     * inner also uses `it` for the parsed DTO, while the later `it.checkForError` refers back to
     * the raw reply of the outer lambda.
     */
    override fun driverRegister(drrdto: DriverRegisterRequestDto): Single<DriverStatus> =
        tcpService.sendRequest(drrdto)
            .map {
                val result =  Gson().fromJson(it, DriverRegisterResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
                // A status of 1 is handled first and fails the Single with
                // DriverExistingException, so DriverStatus.from is never reached for that value.
                if (result?.status == 1) {
                    throw DriverExistingException
                }
                // For any other status, DriverStatus.from maps the status and error pair. Only
                // when it yields null is the raw reply passed through checkForError, which turns a
                // server error reply into a failure instead of a null status.
                DriverStatus.from(result?.status, result?.error).also { status ->
                    if (status == null) it.checkForError(action = drrdto.action)
                }
            }

    /**
     * Mapping to Unit and then calling ignoreElement gives a Completable that completes only when
     * the reply gets through checkForError without throwing. Several commands below use the same
     * pattern.
     */
    override fun uploadDocumentFile(udDto: UploadDocumentDto) =
        tcpService.sendRequest(udDto).map {
                it.checkForError(action = udDto.action)
                Unit
            }.ignoreElement()

    override fun updateDocumentFile(udDto: UpdateDocumentDto) =
        tcpService.sendRequest(udDto).map {
            it.checkForError(action = udDto.action)
            Unit
        }.ignoreElement()

    /**
     * checkForError runs before Gson, so an error reply fails the Single and no partial DTO is
     * ever parsed or used to sync ServerTime.
     */
    override fun fetchDocuments(fdDto: FetchDocumentsRequestDto) =
        tcpService.sendRequest(fdDto).map {
            it.checkForError(true, fdDto.action)
            Gson().fromJson(it, FetchDocumentsResponseDto::class.java).also {
                ServerTime.syncWithServerTime(it.ts) // SYNC
            }
        }

    /**
     * Emits only the url field. If the parsed reply has no url, the mapper returns null, and
     * RxJava 2 reports that as a NullPointerException on the Single rather than emitting a value.
     */
    override fun fetchUploadUrl(fuuDto: FetchUploadUrlDto) =
        tcpService.sendRequest(fuuDto).map {
            it.checkForError(true, fuuDto.action)
            Gson().fromJson(it, FetchUploadUrlResponseDto::class.java).also {
                ServerTime.syncWithServerTime(it.ts) // SYNC
            }?.url
        }

    override fun fetchDriverLoginParams(fdlpDto: FetchDriverLoginParamsDto): Single<FetchDriverLoginParamsResponseDto> {
        // As with the SMS requests, userId is cleared before sending. Here a 10000 timeout failure
        // goes straight to the subscriber with no retry.
        fdlpDto.userId = null
        return tcpService.sendRequest(fdlpDto, timeout = 10000)
            .map {
                it.checkForError(true, fdlpDto.action)
                Gson().fromJson(it, FetchDriverLoginParamsResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }
            .map {
                ServerTime.syncWithServerTime(it.ts)    // SYNC
                it
            }
    }

    /**
     * Uses a 10000 timeout with no retry. The loginForMissingInstance parameter is not read
     * anywhere in this body.
     */
    override fun driverLogin(dlDto: DriverLoginDto, loginForMissingInstance: Boolean):  Single<DriverLoginResponseDto> {
        return tcpService.sendRequest(dlDto, timeout = 10000)
            .map {
                it.checkForError(true, dlDto.action)
                Gson().fromJson(it, DriverLoginResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }
    }

    /**
     * Uses the default timeout and emits the whole DriverUpdateResponseDto after the error check
     * and time sync.
     */
    override fun driverUpdate(duDto: DriverUpdateRequestDto) =
        tcpService.sendRequest(duDto)
            .map {
                it.checkForError(true, duDto.action)
                Gson().fromJson(it, DriverUpdateResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }

    /**
     * Follows the same command path as the document uploads. It checks the reply for an error and
     * completes without parsing it.
     */
    override fun companyUpdate(curDto: CompanyUpdateRequestDto) =
        tcpService.sendRequest(curDto).map {
            it.checkForError(action = curDto.action)
            Unit
        }.ignoreElement()

    /**
     * The map emits whatever checkForError returns, and ignoreElement discards it, so the
     * Completable depends only on whether checkForError throws.
     */
    override fun sendDriverForHireState(dhsDto: DriverHireStateDto): Completable =
            tcpService.sendRequest(dhsDto)
                    .map {
                        it.checkForError(
                            action = dhsDto.action
                        )
                    }.ignoreElement()

    /**
     * Works like sendDriverForHireState but with the hired-state DTO.
     */
    override fun sendDriverHiredState(dhsDto: DriverHiredStateDto): Completable =
            tcpService.sendRequest(dhsDto)
                    .map {
                        it.checkForError(
                            action = dhsDto.action
                        )
                    }.ignoreElement()

    /**
     * Passes false and 10000 positionally to sendRequest. No checkForError runs here, so any reply
     * completes the Completable and only transport failures surface as errors.
     */
    override fun userOffline(usDto: UserOfflineDto) =
            tcpService.sendRequest(usDto, false, 10000).ignoreElement()

    /**
     * Emits only the orderHistory list from the parsed reply. As with fetchUploadUrl, a missing
     * field ends the Single with an error instead of emitting an empty list.
     */
    override fun fetchOrdersHistory(ohrDto: OrderHistoryRequestDto): Single<List<OrderHistoryItemDto>> =
        tcpService.sendRequest(ohrDto).map {
                it.checkForError(true, ohrDto.action)
                Gson().fromJson(it, OrderHistoryResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }?.orderHistory
            }

    /**
     * Works the same way for a single order and emits the orderHistoryItem field.
     */
    override fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto): Single<OrderHistoryItemDto> =
        tcpService.sendRequest(ohrDto).map {
            it.checkForError(true, ohrDto.action)
            Gson().fromJson(it, OrderHistoryItemResponseDto::class.java).also {
                ServerTime.syncWithServerTime(it.ts) // SYNC
            }?.orderHistoryItem
        }

    /**
     * Emits only the wayPoints list of the requested order after the error check and time sync.
     */
    override fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto): Single<List<WayPointDto>> =
        tcpService.sendRequest(orderWayPointsDto).map {
            it.checkForError(true, orderWayPointsDto.action)
            Gson().fromJson(it, OrderWayPointsResponseDto::class.java).also {
                ServerTime.syncWithServerTime(it.ts) // SYNC
            }?.wayPoints
        }

    /**
     * Emits the blockedClients list. blockClient and unblockClient below change that list on the
     * server as plain commands.
     */
    override fun fetchBlockedClients(fbcDto: FetchBlockedClientsRequestDto): Single<List<OrderClientDto>> =
            tcpService.sendRequest(fbcDto).map {
                it.checkForError(true, fbcDto.action)
                Gson().fromJson(it, FetchBlockedClientsResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }?.blockedClients
            }

    override fun blockClient(cbDto: BlockClientDto) =
            tcpService.sendRequest(cbDto).map {
                it.checkForError(action = cbDto.action)
                Unit
            }.ignoreElement()

    override fun unblockClient(cubDto: UnblockClientDto) =
            tcpService.sendRequest(cubDto).map {
                it.checkForError(action = cubDto.action)
                Unit
            }.ignoreElement()

    /**
     * Emits only the totalizers field. requestManualPayout below is a command that returns no
     * balance data.
     */
    override fun fetchBalanceTotalizer(trDto: TotalizerRequestDto): Single<TotalizerDto> =
            tcpService.sendRequest(trDto).map {
                it.checkForError(true, trDto.action)
                Gson().fromJson(it, TotalizerResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }?.totalizers
            }

    override fun requestManualPayout(mprDto: ManualPayoutRequestDto) =
            tcpService.sendRequest(mprDto).map {
                it.checkForError(action = mprDto.action)
                Unit
            }.ignoreElement()


    /**
     * Returns the whole TransactionsResponseDto instead of picking one field.
     */
    override fun fetchBalanceTransactions(trDto: TransactionsRequestDto): Single<TransactionsResponseDto> =
            tcpService.sendRequest(trDto).map {
                it.checkForError(true, trDto.action)
                Gson().fromJson(it, TransactionsResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }

    /**
     * Same query path as above, returning the full CampaignsResponseDto.
     */
    override fun fetchActiveCampaigns(crDto: CampaignsRequestDto) =
        tcpService.sendRequest(crDto).map {
            it.checkForError(true, crDto.action)
            Gson().fromJson(it, CampaignsResponseDto::class.java).also {
                ServerTime.syncWithServerTime(it.ts) // SYNC
            }
        }

    /**
     * Emits only the notifications list of the parsed reply.
     */
    override fun fetchNotificationsHistory(nhrDto: NotificationsHistoryRequestDto): Single<List<NotificationsHistoryItemDto>> =
            tcpService.sendRequest(nhrDto).map {
                it.checkForError(true, nhrDto.action)
                Gson().fromJson(it, NotificationsHistoryResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }?.notifications
            }

    /**
     * The one subscription command, and it uses the 10000 timeout. fetchSubscriptions below uses
     * the default timeout.
     */
    override fun resumeSubscription(rsDto: ResumeSubscriptionDto) =
            tcpService.sendRequest(rsDto, timeout = 10000).map {
                it.checkForError(action = rsDto.action)
                Unit
            }.ignoreElement()

    /**
     * Parses the reply directly into SubscriptionsDto, so the same type carries both ts and the
     * subscription data.
     */
    override fun fetchSubscriptions(fsDto: FetchSubscriptionsDto) =
        tcpService.sendRequest(fsDto).map {
                it.checkForError(true, fsDto.action)
                Gson().fromJson(it, SubscriptionsDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }

    /**
     * Parses into CompanyPaymentMethodsDto. clearWithdrawMethod below is the matching command,
     * checked but not parsed.
     */
    override fun fetchPaymentMethod(fpmDto: FetchPaymentMethodDto) =
            tcpService.sendRequest(fpmDto).map {
                it.checkForError(true, fpmDto.action)
                Gson().fromJson(it, CompanyPaymentMethodsDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }

    override fun clearWithdrawMethod(cwmDto: ClearWithdrawMethodDto) =
            tcpService.sendRequest(cwmDto).map {
                it.checkForError(action = cwmDto.action)
                Unit
            }.ignoreElement()

    /**
     * Feedback is sent as a command, so the caller learns only whether the server reported an
     * error.
     */
    override fun sendAppFeedback(afDto: AppFeedbackDto) =
            tcpService.sendRequest(afDto).map {
                it.checkForError(action = afDto.action)
                Unit
            }.ignoreElement()

    /**
     * Returns the full FetchOilCardsResponseDto. Enrolment and top-up below are commands with no
     * parsed result.
     */
    override fun fetchOilCards(focrDto: FetchOilCardsRequestDto) =
            tcpService.sendRequest(focrDto).map {
                it.checkForError(true, focrDto.action)
                Gson().fromJson(it, FetchOilCardsResponseDto::class.java).also {
                    ServerTime.syncWithServerTime(it.ts) // SYNC
                }
            }

    override fun enrollForOilCard(efocrDto: EnrollForOilCardRequestDto) =
            tcpService.sendRequest(efocrDto).map {
                it.checkForError(action = efocrDto.action)
                Unit
            }.ignoreElement()

    override fun topUpOilCard(tuocrDto: TopUpOilCardRequestDto) =
            tcpService.sendRequest(tuocrDto).map {
                it.checkForError(action = tuocrDto.action)
                Unit
            }.ignoreElement()

    /**
     * Both flexi session calls use the 10000 timeout and complete only after checkForError accepts
     * the reply. As in sendDriverForHireState, the value it returns is discarded.
     */
    override fun flexiSessionStart(fss: FlexiSessionStartSendDto) =
        tcpService.sendRequest(fss, timeout = 10000).map {
            it.checkForError(
                    action = fss.action
            )
        }.ignoreElement()

    /**
     * Mirrors flexiSessionStart for the stop DTO, with the same timeout and error check.
     */
    override fun flexiSessionStop(fss: FlexiSessionStopSendDto) =
        tcpService.sendRequest(fss, timeout = 10000).map {
            it.checkForError(
                    action = fss.action
            )
        }.ignoreElement()

    override fun fetchCallInfo(dto: CallInfoRequestDto) =
        Single.never<CallInfoResponseDto>()
}
