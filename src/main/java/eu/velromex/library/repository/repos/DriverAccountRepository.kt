/*
 * Declares the driver's account operations: SMS login and registration, document uploads, profile
 * and company data, and hire state. It also covers history, blocking, balance, subscriptions,
 * payment methods, oil cards and flexi sessions. Most calls return a Single or Completable from
 * RxJava 2. getDriverDetails and the last-hired-state trio are plain synchronous calls with no Rx
 * wrapper. History lists are paged by a start and stop index, and the order and transaction
 * histories also take an optional filter map.
 */
package eu.velromex.library.repository.repos

import android.net.Uri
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
import io.reactivex.Completable
import io.reactivex.Single

interface DriverAccountRepository {

    fun requestDriverSms(phone: String, eng: Boolean): Single<DriverSmsResponse>

    /**
     * Takes the same phone and eng pair as requestDriverSms and gives the same DriverSmsResponse,
     * so a retry can reuse the first request's inputs.
     */
    fun requestDriverSmsRetry(phone: String, eng: Boolean): Single<DriverSmsResponse>

    fun driverRegister(driverRegisterRequest: DriverRegisterRequest): Single<DriverStatus>

    /**
     * Of the four upload calls, only this one is a Completable; the other three answer with a
     * String.
     */
    fun uploadDocument(documentType: String, uri: Uri): Completable

    fun uploadDocumentForDriverRegistration(documentType: String, fileUri: Uri): Single<String>

    fun uploadDocumentForDriverRegistered(documentType: String, fileUri: Uri): Single<String>

    fun uploadDocumentForTransferRegistration(documentType: String, fileUri: Uri): Single<String>

    fun fetchDocuments(serviceType: DriverServiceType?): Single<List<DocumentModel>>

    fun driverLogin(loginModel: LoginModel, loginForMissingInstance: Boolean = false): Single<DriverModel>

    fun driverLogout(reason: UserOfflineReason): Completable

    /**
     * clearTokenForIdentifier defaults to null when omitted, and reason is required, as in
     * driverLogout.
     */
    fun userOffline(reason: UserOfflineReason, clearTokenForIdentifier: String? = null): Completable

    fun driverUpdateProfilePicture(photoUrl: Uri): Completable

    fun driverUpdateChangePass(password: String): Completable

    /**
     * Every company field is nullable, and isRegistration is the only required argument.
     */
    fun companyUpdate(name: String?, utr: String?, crn: String?, phone: String?, email: String?, bankName: String?, iban: String?, vatEnabled: Boolean?, address: CompanyAddress?, isRegistration: Boolean): Completable

    /**
     * This plain call has no Rx wrapper, so it runs on the caller's thread and returns a
     * DriverModel directly.
     */
    fun getDriverDetails(): DriverModel

    /**
     * getLastHiredState, setLastHiredState and clearLastHiredState form a synchronous trio with no
     * stream, so callers must read the value again after a change.
     */
    fun getLastHiredState(): Boolean

    fun setLastHiredState(hired: Boolean)

    fun clearLastHiredState()

    fun sendDriverHireState(state: DriverHireState?, manual: Boolean): Completable

    fun fetchOrdersHistory(startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<List<OrderHistoryItem>>

    fun fetchOrdersHistoryItem(requestId: Long): Single<OrderHistoryItem>

    fun fetchOrderWayPoints(requestId: Long): Single<List<WayPoint>>

    fun fetchBlockedClients(): Single<List<OrderClient>>

    /**
     * Client and request ids are Int here, while fetchOrdersHistoryItem takes a Long requestId, so
     * a Long id must fit in the Int range before it is passed.
     */
    fun blockClient(clientId: Int, requestId: Int): Completable

    fun unblockClient(clientId: Int): Completable

    fun fetchBalanceTotalizer(startTs: Long, stopTs: Long): Single<BalanceTotalizer>

    fun requestManualPayout(): Completable

    /**
     * Paged and filtered like fetchOrdersHistory, with a start and stop index plus an optional
     * FilterOption map.
     */
    fun fetchBalanceTransactions(startIndex: Int, stopIndex: Int, filters: Map<FilterOption, Set<FilterItem>>?): Single<List<BalanceTransaction>>

    fun fetchActiveCampaigns(): Single<ActiveDriverCampaigns>

    fun fetchNotificationsHistory(startIndex: Int, stopIndex: Int): Single<List<NotificationHistoryItem>>

    fun resumeSubscription(subscription: Subscription, paymentType: PaymentType): Completable

    fun fetchSubscriptions(driverType: OrderDriverType): Single<Subscriptions>

    fun fetchPaymentMethods(): Single<CompanyPaymentMethods>

    fun clearWithdrawMethod(): Completable

    fun sendAppFeedback(comment: String): Completable

    fun fetchOilCards(): Single<List<OilCard>>

    fun enrollForOilCard(issuers: List<String>, company: Company): Completable

    fun topUpOilCard(cardId: Int, amount: Float): Completable

    /**
     * flexiSessionStart and flexiSessionStop are a pair of Completables that take no arguments.
     */
    fun flexiSessionStart(): Completable

    fun flexiSessionStop(): Completable

    fun fetchCallInfo(requestId: Long): Single<CallInfoModel>
}

