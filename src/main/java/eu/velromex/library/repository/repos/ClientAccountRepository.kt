/*
 * Contract for a client's account. It covers SMS registration and several logins, profile updates,
 * logout, favorite addresses, payment methods, billing info, vouchers, campaigns, feedback,
 * account deletion and event listening. Remote operations return RxJava Single or Completable.
 * checkCredentials, getClientDetails, readFixedVoucherValues and readAllowedPaymentTypes return
 * their values directly, with no stream to subscribe to.
 */
package eu.velromex.library.repository.repos

import android.location.Location
import android.net.Uri
import eu.velromex.library.repository.model.account.ActiveCampaigns
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.model.account.ClientSmsResponse
import eu.velromex.library.repository.model.account.DeleteClientResponse
import eu.velromex.library.repository.model.account.EmailStatus
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.account.LoginModel
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.repository.model.payment.PaymentMethods
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.VoucherDestinations
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface ClientAccountRepository {

    fun requestClientSms(phone: String, channel: String, eng: Boolean): Single<ClientSmsResponse>

    fun clientRegister(phone: String, smsCode: Int): Single<ClientModel>

    /**
     * Both acceptance flags default to null, so callers may omit them.
     */
    fun clientLogin(termsCondsAccepted: Boolean? = null, privacyPolicyAccepted: Boolean? = null): Single<ClientModel>

    /**
     * Returns a Boolean at once rather than a stream.
     */
    fun checkCredentials(pass: String): Boolean

    fun clientUpdate(firstName: String, lastName: String, phone: String, email: String, photoUrl: Uri?): Completable

    fun clientLogout(clearTokenForIdentifier: String?): Completable

    /**
     * clearTokenForIdentifier defaults to null, but reason has no default and must be passed, even
     * as null.
     */
    fun userOffline(clearTokenForIdentifier: String? = null, reason: String?): Completable

    /**
     * Returns the model directly, not a Single.
     */
    fun getClientDetails(): ClientModel

    fun migrateFavoriteAddresses(): Completable

    fun saveFavoriteAddress(alias: String, address: Address): Completable

    /**
     * newAlias and address are nullable, so either may be left out.
     */
    fun updateFavoriteAddress(alias: String, newAlias: String?, address: Address?): Completable

    fun deleteFavoriteAddress(alias: String): Completable

    fun fetchFavoriteAddresses(): Single<List<FavoriteAddress>>

    fun fetchPaymentMethods(): Single<PaymentMethods>

    fun fetchAddressDestinations(voucherId: Long, location: Location?): Single<VoucherDestinations>

    /**
     * The exhaustive when in canBeSelected shows that a PaymentMethod is a Card, Cash or a
     * Voucher, so any of the three can be passed.
     */
    fun savePaymentMethod(method: PaymentMethod, isBusiness: Boolean): Completable

    fun savePaymentProfile(paymentProfile: PaymentProfile): Completable

    /**
     * Only a Card is accepted, not cash or a voucher.
     */
    fun deletePaymentMethod(method: Card): Completable

    fun retryPayment(paymentId: Long, cardId: Long): Completable

    /**
     * loginModel defaults to null here and in the two logins below.
     */
    fun hotelLogin(loginModel: LoginModel? = null): Single<ClientModel>

    fun kioskLogin(loginModel: LoginModel? = null): Single<ClientModel>

    fun dispatcherLogin(loginModel: LoginModel? = null): Single<ClientModel>

    /**
     * voucherId is an Int here, while Voucher.id is a Long.
     */
    fun requestFloatingVoucher(voucherId: Int): Completable

    fun fetchActiveCampaigns(): Single<ActiveCampaigns>

    fun recordReferral(referrerId: String): Completable

    fun sendAppFeedback(comment: String): Completable

    /**
     * smsCode and reason are nullable, while flavor and eng must always be given.
     */
    fun deleteClient(flavor: String, smsCode: Int?, reason: String?, eng: Boolean): Single<DeleteClientResponse>

    /**
     * Both read methods return plain lists synchronously.
     */
    fun readFixedVoucherValues(): List<Double>

    fun readAllowedPaymentTypes(): List<PaymentType>

    /**
     * A single Flowable delivers every ClientEvent.
     */
    fun listenForEvents(): Flowable<ClientEvent>

    fun fetchCallInfo(requestId: Long): Single<CallInfoModel>

    fun fetchBillingInfo(): Single<BillingInfo>

    /**
     * Unlike deleteBillingInfo, saving returns a SaveBillingInfoStatus, the same type that
     * ClientTransferBidPaymentModel carries.
     */
    fun saveBillingInfo(model: BillingInfo): Single<SaveBillingInfoStatus>

    fun deleteBillingInfo(): Completable

    fun validateEmail(): Completable

    fun fetchEmailStatus(): Single<EmailStatus>
}

