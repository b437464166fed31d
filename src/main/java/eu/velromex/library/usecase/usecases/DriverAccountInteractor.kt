/*
 * Exposes driver account operations by forwarding calls to DriverAccountRepository: SMS sign-up,
 * registration and document uploads, login and logout, profile and company edits, history and
 * balance queries, client blocking, subscriptions, payment methods, oil cards and flexi sessions.
 * Most network calls are wrapped in retryWhen with the inherited getRetryWhenFunction, so their
 * errors pass through the superclass's retry logic before reaching subscribers. SMS requests,
 * registration, pre-registration uploads, document listing, logout and offline calls return the
 * repository's stream unchanged. driverLogin uses its own bounded backoff instead, and the
 * hired-state methods are plain synchronous reads and writes through the repository.
 */
package eu.velromex.library.usecase.usecases

import android.net.Uri
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.repository.model.account.ActiveDriverCampaigns
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.account.DocumentModel
import eu.velromex.library.repository.model.account.DriverModel
import eu.velromex.library.repository.model.account.DriverRegisterRequest
import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.account.DriverSmsResponse
import eu.velromex.library.repository.model.account.DriverStatus
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.UserOfflineReason
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.history.BalanceTotalizer
import eu.velromex.library.repository.model.history.BalanceTransaction
import eu.velromex.library.repository.model.history.NotificationHistoryItem
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.order.DriverHireState
import eu.velromex.library.repository.model.order.OrderClient
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.WayPoint
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.CompanyAddress
import eu.velromex.library.repository.model.payment.CompanyPaymentMethods
import eu.velromex.library.repository.model.payment.OilCard
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.subscription.Subscription
import eu.velromex.library.repository.model.subscription.Subscriptions
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Only driverAccountRepository is kept as a property here; the config and order repository go
 * straight to DriverUseCaseBaseImpl, which also receives the same account repository instance.
 */
open class DriverAccountInteractor @Inject constructor(
        velroMexConfig: VelroMexConfig,
        private val driverAccountRepository: DriverAccountRepository,
        driverOrderRepository: DriverOrderRepository
) : DriverUseCaseBaseImpl(velroMexConfig, driverOrderRepository, driverAccountRepository),
        DriverAccountUseCase {

    /**
     * No retry wrapper, so a failed SMS request reaches the caller on its first error.
     */
    override fun requestDriverSms(phone: String, eng: Boolean): Single<DriverSmsResponse> {
        return driverAccountRepository.requestDriverSms(phone, eng)
    }

    /**
     * Forwards the same phone and eng flag to a separate repository method, again without retry.
     */
    override fun requestDriverSmsRetry(phone: String, eng: Boolean): Single<DriverSmsResponse> {
        return driverAccountRepository.requestDriverSmsRetry(phone, eng)
    }

    /**
     * Registration errors are not retried here; the caller gets the repository's DriverStatus or
     * its error directly.
     */
    override fun driverRegister(driverRegister: DriverRegisterRequest): Single<DriverStatus> {
        return driverAccountRepository.driverRegister(driverRegister)
    }

    /**
     * Forwards to the repository's uploadDocument, with no retry wrapper, unlike the
     * registered-driver and transfer uploads below.
     */
    override fun uploadDocumentToFirebase(documentType: String, fileUri: Uri): Completable {
        return driverAccountRepository.uploadDocument(documentType, fileUri)
    }

    override fun uploadDocumentForDriverRegistration(documentType: String, fileUri: Uri): Single<String> {
        return driverAccountRepository.uploadDocumentForDriverRegistration(documentType, fileUri)
    }

    /**
     * Takes the same arguments as the registration upload, but errors first go through
     * getRetryWhenFunction(true); on success the Single still emits the String produced by the
     * repository.
     */
    override fun uploadDocumentForDriverRegistered(documentType: String, fileUri: Uri): Single<String> {
        return driverAccountRepository.uploadDocumentForDriverRegistered(documentType, fileUri)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun uploadDocumentForTransferRegistration(documentType: String, fileUri: Uri): Single<String> {
        return driverAccountRepository.uploadDocumentForTransferRegistration(documentType, fileUri)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * A null serviceType is passed on unchanged.
     */
    override fun fetchDocuments(serviceType: DriverServiceType?): Single<List<DocumentModel>> {
        return driverAccountRepository.fetchDocuments(serviceType)
    }

    override fun driverLogin(loginModel: LoginModel): Single<DriverModel> {
        // Up to four retries with a growing delay; GenericException and the fifth error are passed on
        return driverAccountRepository.driverLogin(loginModel)
                .retryWhen { errors ->
                    errors
                            .zipWith(Flowable.range(1, 5),
                                    BiFunction<Throwable, Int, Pair<Throwable, Int>> { e: Throwable, i: Int ->
                                        Pair(e, i)
                                    })
                            .flatMap { errorAndRetryCount: Pair<Throwable, Int> ->
                                when {
                                    // This check comes before the type check, so the fifth error
                                    // ends the stream whatever its class; zipWith pairs errors
                                    // with the numbers 1 to 5, so no sixth attempt is made.
                                    errorAndRetryCount.second == 5 -> Flowable.error(errorAndRetryCount.first)
                                    // A GenericException stops retrying at once, with no delay.
                                    // Any other error starts a timer of as many seconds as its
                                    // attempt number, and the timer's emission resubscribes:
                                    // failures 1 to 4 wait 1, 2, 3 and 4 seconds, up to 10 seconds
                                    // in total before the fifth try.
                                    errorAndRetryCount.first is GenericException -> Flowable.error(errorAndRetryCount.first)
                                    else -> Flowable.timer(errorAndRetryCount.second.toLong(), TimeUnit.SECONDS)
                                }
                            }
                }
    }

    /**
     * Hands out a PublishSubject rather than a read-only stream, so callers can both push a
     * DriverModel into it and subscribe to it; a subscriber only sees items emitted after it
     * subscribes.
     */
    override fun driverLoggedInForMissingInstance(): PublishSubject<DriverModel> {
        return driverLoggedInForMissingInstanceSubject
    }

    /**
     * Same pattern as above, carrying Long items.
     */
    override fun driverLoggedOutMissingInstance(): PublishSubject<Long> {
        return driverLoggedOutMissingInstanceSubject
    }

    /**
     * The reason is forwarded as is, and no retry is added, so a failure ends the Completable
     * immediately.
     */
    override fun driverLogout(reason: UserOfflineReason): Completable {
        return driverAccountRepository.driverLogout(reason)
    }

    /**
     * Like driverLogout, this forwards the reason without any retry.
     */
    override fun userOffline(reason: UserOfflineReason): Completable {
        return driverAccountRepository.userOffline(reason)
    }

    override fun driverUpdateProfilePicture(photoUrl: Uri): Completable {
        return driverAccountRepository.driverUpdateProfilePicture(photoUrl)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun driverUpdateChangePass(password: String): Completable {
        return driverAccountRepository.driverUpdateChangePass(password)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Every company field is nullable and forwarded in the same order, together with
     * isRegistration; errors pass through getRetryWhenFunction(true).
     */
    override fun companyUpdate(name: String?, utr: String?, crn: String?, phone: String?
                               , email: String?, bankName: String?, iban: String?, vatEnabled: Boolean?
                               , address: CompanyAddress?, isRegistration: Boolean): Completable {
        return driverAccountRepository.companyUpdate(name, utr, crn, phone, email, bankName, iban, vatEnabled, address, isRegistration)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * This call is synchronous: it returns a DriverModel directly rather than a stream, so it runs
     * on the caller's thread.
     */
    override fun getDriverDetails(): DriverModel {
        return driverAccountRepository.getDriverDetails()
    }

    /**
     * This reads the value stored through setLastHiredState, or whatever state clearLastHiredState
     * leaves behind.
     */
    override fun driverLastStateHired(): Boolean {
        return driverAccountRepository.getLastHiredState()
    }

    override fun setLastHiredState(hired: Boolean) {
        driverAccountRepository.setLastHiredState(hired)
    }

    override fun clearLastHiredState() {
        driverAccountRepository.clearLastHiredState()
    }

    /**
     * Both the state and the manual flag go to the repository unchanged.
     */
    override fun sendDriverHireState(state: DriverHireState, manual: Boolean): Completable {
        return driverAccountRepository.sendDriverHireState(state, manual)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * The paging indexes are passed through without checks, and null filters stay null.
     */
    override fun fetchOrdersHistory(startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<List<OrderHistoryItem>> {
        return driverAccountRepository.fetchOrdersHistory(startIndex, stopIndex, filters)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem> {
        return driverAccountRepository.fetchOrdersHistoryItem(requestId)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * This uses the no-argument overload of getRetryWhenFunction, while the neighbouring history
     * calls pass true.
     */
    override fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>> {
        return driverAccountRepository.fetchOrderWayPoints(requestId)
                .retryWhen(getRetryWhenFunction())
    }

    override fun fetchBlockedClients(): Single<List<OrderClient>> {
        return driverAccountRepository.fetchBlockedClients()
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Both ids are forwarded as Int, while unblockClient needs only the client id.
     */
    override fun blockClient(clientId: Int, requestId: Int): Completable {
        return driverAccountRepository.blockClient(clientId, requestId)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun unblockClient(clientId: Int): Completable {
        return driverAccountRepository.unblockClient(clientId)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * The start and stop Longs are passed unchanged; no range check is made here.
     */
    override fun fetchBalanceTotalizer(start: Long, stop: Long): Single<BalanceTotalizer> {
        return driverAccountRepository.fetchBalanceTotalizer(start, stop)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun requestManualPayout(): Completable {
        return driverAccountRepository.requestManualPayout()
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Works like fetchOrdersHistory, with the same paging and filter handling, but returns balance
     * transactions.
     */
    override fun fetchBalanceTransactions(startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<List<BalanceTransaction>> {
        return driverAccountRepository.fetchBalanceTransactions(startIndex, stopIndex, filters)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun fetchActiveCampaigns(): Single<ActiveDriverCampaigns> {
        return driverAccountRepository.fetchActiveCampaigns()
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Takes paging indexes only and no filters.
     */
    override fun fetchNotificationsHistory(startIndex: Int, stopIndex: Int): Single<List<NotificationHistoryItem>> {
        return driverAccountRepository.fetchNotificationsHistory(startIndex, stopIndex)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Both the subscription and the payment type are forwarded as given.
     */
    override fun resumeSubscription(subscription: Subscription, paymentType: PaymentType): Completable {
        return driverAccountRepository.resumeSubscription(subscription, paymentType)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * The driverType selects which subscriptions the repository returns.
     */
    override fun fetchSubscriptions(driverType: OrderDriverType): Single<Subscriptions> {
        return driverAccountRepository.fetchSubscriptions(driverType)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun fetchPaymentMethods(): Single<CompanyPaymentMethods> {
        return driverAccountRepository.fetchPaymentMethods()
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun clearWithdrawMethod(): Completable {
        return driverAccountRepository.clearWithdrawMethod()
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun sendAppFeedback(comment: String): Completable {
        return driverAccountRepository.sendAppFeedback(comment)
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun fetchOilCards(): Single<List<OilCard>> {
        return driverAccountRepository.fetchOilCards()
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * The issuer list and company go to the repository unchanged; an empty list is not rejected
     * here.
     */
    override fun enrollForOilCard(issuers: List<String>, company: Company): Completable {
        return driverAccountRepository.enrollForOilCard(issuers, company)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * The amount is a Float forwarded without rounding or validation.
     */
    override fun topUpOilCard(cardId: Int, amount: Float): Completable {
        return driverAccountRepository.topUpOilCard(cardId, amount)
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Starting and stopping a flexi session are separate calls, each with the same retry wrapper.
     */
    override fun flexiSessionStart(): Completable {
        return driverAccountRepository.flexiSessionStart()
                .retryWhen(getRetryWhenFunction(true))
    }

    override fun flexiSessionStop(): Completable {
        return driverAccountRepository.flexiSessionStop()
                .retryWhen(getRetryWhenFunction(true))
    }

    /**
     * Like fetchOrderWayPoints, this uses the no-argument retry overload.
     */
    override fun fetchCallInfo(requestId: Long): Single<CallInfoModel> {
        return driverAccountRepository.fetchCallInfo(requestId)
                .retryWhen(getRetryWhenFunction())
    }

}
