/*
 * Declares the driver-side account calls as one RxJava 2 interface: SMS verification,
 * registration, document upload, login, profile and company updates, hire state, order and
 * notification history, client blocking, balance and payouts, campaigns, subscriptions, payment
 * methods, feedback, oil cards, flexi sessions and call info. Every method except driverLogin
 * takes a single request object. A method answers with a Single when a value comes back, which
 * ends with exactly one value or an error. It answers with a Completable when only success or
 * failure matters, which ends with completion or an error. The interface keeps no state and sets
 * no call order of its own.
 */
package eu.velromex.library.network.service

import eu.velromex.library.network.dto.AppFeedbackDto
import eu.velromex.library.network.dto.account.CallInfoRequestDto
import eu.velromex.library.network.dto.account.CallInfoResponseDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStartSendDto
import eu.velromex.library.network.dto.flexi.FlexiSessionStopSendDto
import eu.velromex.library.network.dto.history.BlockClientDto
import eu.velromex.library.network.dto.history.CampaignsRequestDto
import eu.velromex.library.network.dto.history.CampaignsResponseDto
import eu.velromex.library.network.dto.history.FetchBlockedClientsRequestDto
import eu.velromex.library.network.dto.history.ManualPayoutRequestDto
import eu.velromex.library.network.dto.history.NotificationsHistoryItemDto
import eu.velromex.library.network.dto.history.NotificationsHistoryRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryItemDto
import eu.velromex.library.network.dto.history.OrderHistoryItemRequestDto
import eu.velromex.library.network.dto.history.OrderHistoryRequestDto
import eu.velromex.library.network.dto.history.TotalizerDto
import eu.velromex.library.network.dto.history.TotalizerRequestDto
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
import eu.velromex.library.network.dto.order.WayPointDto
import eu.velromex.library.network.dto.payment.ClearWithdrawMethodDto
import eu.velromex.library.network.dto.payment.CompanyPaymentMethodsDto
import eu.velromex.library.network.dto.payment.FetchOilCardsRequestDto
import eu.velromex.library.network.dto.payment.FetchOilCardsResponseDto
import eu.velromex.library.network.dto.payment.FetchPaymentMethodDto
import eu.velromex.library.network.dto.registration.CompanyUpdateRequestDto
import eu.velromex.library.network.dto.registration.DriverRegisterRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsRequestDto
import eu.velromex.library.network.dto.registration.DriverSmsResponseDto
import eu.velromex.library.network.dto.registration.DriverSmsRetryRequestDto
import eu.velromex.library.network.dto.registration.DriverUpdateRequestDto
import eu.velromex.library.network.dto.registration.DriverUpdateResponseDto
import eu.velromex.library.network.dto.registration.EnrollForOilCardRequestDto
import eu.velromex.library.network.dto.registration.FetchDocumentsRequestDto
import eu.velromex.library.network.dto.registration.FetchDocumentsResponseDto
import eu.velromex.library.network.dto.registration.FetchUploadUrlDto
import eu.velromex.library.network.dto.registration.TopUpOilCardRequestDto
import eu.velromex.library.network.dto.registration.UpdateDocumentDto
import eu.velromex.library.network.dto.registration.UploadDocumentDto
import eu.velromex.library.network.dto.subscription.FetchSubscriptionsDto
import eu.velromex.library.network.dto.subscription.ResumeSubscriptionDto
import eu.velromex.library.network.dto.subscription.SubscriptionsDto
import eu.velromex.library.repository.model.account.DriverStatus
import io.reactivex.Completable
import io.reactivex.Single

/**
 * RepositoryModule passes this interface into DriverAccountRepositoryImplementation, and the
 * simulator component passes the same networkComponent.getDriverAccountService() result into its
 * driver account repository, so both depend only on these signatures.
 */
interface DriverAccountService {
    /**
     * The retry call takes its own request type but answers with the same DriverSmsResponseDto as
     * the first request, so one handler can process both replies.
     */
    fun requestDriverSms(smsrDto: DriverSmsRequestDto): Single<DriverSmsResponseDto>

    fun requestDriverSmsRetry(smsrDto: DriverSmsRetryRequestDto): Single<DriverSmsResponseDto>

    /**
     * Returns the repository model DriverStatus rather than a response DTO, the same pattern
     * transfersRegister follows in DriverTransferService.
     */
    fun driverRegister(drrdto: DriverRegisterRequestDto): Single<DriverStatus>

    /**
     * Upload and update both report only success or failure; neither hands back anything that
     * identifies the stored file.
     */
    fun uploadDocumentFile(udDto: UploadDocumentDto): Completable

    fun updateDocumentFile(udDto: UpdateDocumentDto): Completable

    fun fetchDocuments(fdDto: FetchDocumentsRequestDto): Single<FetchDocumentsResponseDto>

    /**
     * Answers with a bare string instead of a response DTO, unlike the neighbouring fetch calls.
     */
    fun fetchUploadUrl(fuuDto: FetchUploadUrlDto): Single<String?>

    fun fetchDriverLoginParams(fdlpDto: FetchDriverLoginParamsDto): Single<FetchDriverLoginParamsResponseDto>

    /**
     * This is the only method here with an argument outside its request object. The flag travels
     * next to the DTO, so changing it needs no change to DriverLoginDto.
     */
    fun driverLogin(dlDto: DriverLoginDto, loginForMissingInstance: Boolean): Single<DriverLoginResponseDto>

    fun driverUpdate(duDto: DriverUpdateRequestDto): Single<DriverUpdateResponseDto>

    fun companyUpdate(curDto: CompanyUpdateRequestDto): Completable

    fun sendDriverForHireState(dhsDto: DriverHireStateDto): Completable

    fun sendDriverHiredState(dhsDto: DriverHiredStateDto): Completable

    fun userOffline(usDto: UserOfflineDto): Completable

    /**
     * This list call and fetchOrdersHistoryItem below both return OrderHistoryItemDto, so one
     * mapping serves the whole list and a single fetched entry.
     */
    fun fetchOrdersHistory(ohrDto: OrderHistoryRequestDto): Single<List<OrderHistoryItemDto>>

    fun fetchOrdersHistoryItem(ohrDto: OrderHistoryItemRequestDto): Single<OrderHistoryItemDto>

    fun fetchOrderWayPoints(orderWayPointsDto: OrderWayPointsDto): Single<List<WayPointDto>>

    /**
     * Blocked clients come back as OrderClientDto. blockClient and unblockClient only report
     * completion, so the changed list is only visible through another call to this method.
     */
    fun fetchBlockedClients(fbcDto: FetchBlockedClientsRequestDto): Single<List<OrderClientDto>>

    fun blockClient(cbDto: BlockClientDto): Completable

    fun unblockClient(cubDto: UnblockClientDto): Completable

    /**
     * The totalizer, manual payout and transaction calls each take a separate request type; only
     * the payout call returns no data.
     */
    fun fetchBalanceTotalizer(trDto: TotalizerRequestDto): Single<TotalizerDto>

    fun requestManualPayout(mprDto: ManualPayoutRequestDto): Completable

    fun fetchBalanceTransactions(trDto: TransactionsRequestDto): Single<TransactionsResponseDto>

    fun fetchActiveCampaigns(crDto: CampaignsRequestDto): Single<CampaignsResponseDto>

    /**
     * Notification history arrives as a plain list without a wrapper DTO, like the order history
     * list.
     */
    fun fetchNotificationsHistory(nhrDto: NotificationsHistoryRequestDto): Single<List<NotificationsHistoryItemDto>>

    /**
     * Resuming a subscription only completes; the current subscriptions are read through
     * fetchSubscriptions, which returns a SubscriptionsDto.
     */
    fun resumeSubscription(rsDto: ResumeSubscriptionDto): Completable

    fun fetchSubscriptions(fsDto: FetchSubscriptionsDto): Single<SubscriptionsDto>

    fun fetchPaymentMethod(fpmDto: FetchPaymentMethodDto): Single<CompanyPaymentMethodsDto>

    fun clearWithdrawMethod(cwmDto: ClearWithdrawMethodDto): Completable

    fun sendAppFeedback(afDto: AppFeedbackDto): Completable

    fun fetchOilCards(focrDto: FetchOilCardsRequestDto): Single<FetchOilCardsResponseDto>

    fun enrollForOilCard(efocrDto: EnrollForOilCardRequestDto): Completable

    fun topUpOilCard(tuocrDto: TopUpOilCardRequestDto): Completable

    /**
     * Start and stop are both Completable, so neither returns a session identifier; anything that
     * links the two calls has to be carried in their DTOs.
     */
    fun flexiSessionStart(fss: FlexiSessionStartSendDto): Completable

    fun flexiSessionStop(fss: FlexiSessionStopSendDto): Completable

    fun fetchCallInfo(dto: CallInfoRequestDto): Single<CallInfoResponseDto>
}
