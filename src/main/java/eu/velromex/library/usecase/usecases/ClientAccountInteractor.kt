/*
 * Exposes client account operations as a use case by forwarding each call to
 * ClientAccountRepository. Many calls wrap the repository stream in a retryWhen handler. When an
 * error passes shouldThrow(), the handler runs a flavor-specific login and then resubscribes the
 * original stream. A volatile flag set inside a synchronized check lets only one such login run at
 * a time, and errors that lose that race are passed on. Calls without the handler, such as the
 * logins and the favorite-address methods, return repository errors unchanged.
 */
package eu.velromex.library.usecase.usecases

import android.location.Location
import android.net.Uri

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.repository.model.account.ActiveCampaigns
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.CallInfoModel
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
import eu.velromex.library.repository.model.payment.VoucherDestinations
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientAccountRepositoryImplementation
import eu.velromex.library.repository.repos.ClientOrderRepository

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function

import javax.inject.Inject

/**
 * The config and order repository go only to ClientUseCaseBaseImpl; the account repository is also
 * kept here because every forwarding method below uses it.
 */
open class ClientAccountInteractor @Inject constructor(
  velroMexConfig: VelroMexConfig,
  clientOrderRepository: ClientOrderRepository,
  private val clientAccountRepository: ClientAccountRepository
) : ClientAccountUseCase, ClientUseCaseBaseImpl(velroMexConfig, clientOrderRepository, clientAccountRepository) {

  @Volatile
  private var loginInProgress = false

  /**
   * Check-and-set under the instance lock. If two errors arrive together, only the first gets true
   * and starts a login. Example: flag false → set to true, return true; flag already true → return
   * false, flag unchanged.
   */
  @Synchronized
  private fun tryStartLogin(): Boolean {
    if (loginInProgress) return false
    loginInProgress = true
    return true
  }

  /**
   * Each source error maps to a login Single turned into a Flowable: its success item makes
   * retryWhen resubscribe the source, and its failure ends the source with the login error. The
   * flavor is read from the config held by the repository, so this path expects the injected
   * repository to be ClientAccountRepositoryImplementation.
   */
  override fun getRetryWhenFunction() =
    Function<Flowable<Throwable>, Flowable<*>> { throwables ->
      throwables.flatMap { t: Throwable ->
        if (t.shouldThrow() && tryStartLogin()) {
          (clientAccountRepository as ClientAccountRepositoryImplementation)
            .velroMexConfig.run {
              // VelroMexAirport builds use kiosk login and VelroMexHotel builds hotel login. Every other
              // flavor uses client login.
              when (this.flavor) {
                "VelroMexAirport" -> clientAccountRepository.kioskLogin()
                "VelroMexHotel" -> clientAccountRepository.hotelLogin()
                else -> clientAccountRepository.clientLogin()
              }
            }
            .doOnSubscribe { loginInProgress = true }
            .doFinally { loginInProgress = false }
            .toFlowable()
        } else {
          // Emitting the error makes retryWhen stop and pass it downstream. This also happens when
          // another login is already running, so that caller fails instead of waiting.
          Flowable.error(t)
        }
      }
    }

  /**
   * From here to clientLogout, every call except clientUpdate goes to the repository without the
   * retry handler.
   */
  override fun requestClientSms(phone: String, channel: String, eng: Boolean) =
    clientAccountRepository.requestClientSms(phone, channel, eng)

  override fun clientRegister(phone: String, smsCode: Int) =
    clientAccountRepository.clientRegister(phone, smsCode)

  override fun clientLogin(termsCondsAccepted: Boolean?, privacyPolicyAccepted: Boolean?) =
    clientAccountRepository.clientLogin(termsCondsAccepted, privacyPolicyAccepted)

  override fun hotelLogin(loginModel: LoginModel) =
    clientAccountRepository.hotelLogin(loginModel)

  override fun kioskLogin(loginModel: LoginModel) =
    clientAccountRepository.kioskLogin(loginModel)

  override fun dispatcherLogin(loginModel: LoginModel) =
    clientAccountRepository.dispatcherLogin(loginModel)

  /**
   * Uses the retry handler: an error passing shouldThrow() leads to a re-login, then retryWhen
   * resubscribes to the update stream.
   */
  override fun clientUpdate(firstName: String, lastName: String, phone: String, email: String, photoUrl: Uri?): Completable =
    clientAccountRepository.clientUpdate(firstName, lastName, phone, email, photoUrl).retryWhen(getRetryWhenFunction())

  override fun clientLogout(clearTokenForIdentifier: String?) =
    clientAccountRepository.clientLogout(clearTokenForIdentifier)

  override fun userOffline(reason: String?): Completable =
    clientAccountRepository.userOffline(reason = reason)

  override fun getClientDetails() =
    clientAccountRepository.getClientDetails()

  override fun checkCredentials(pass: String) =
    clientAccountRepository.checkCredentials(pass)

  /**
   * The favorite-address calls through fetchFavoriteAddresses run without the retry handler.
   */
  override fun migrateFavoriteAddresses(): Completable =
    clientAccountRepository.migrateFavoriteAddresses()

  override fun saveFavoriteAddress(alias: String, address: Address) =
    clientAccountRepository.saveFavoriteAddress(alias, address)

  override fun updateFavoriteAddress(alias: String, newAlias: String?, address: Address?) =
    clientAccountRepository.updateFavoriteAddress(alias, newAlias, address)

  override fun deleteFavoriteAddress(alias: String) =
    clientAccountRepository.deleteFavoriteAddress(alias)

  override fun fetchFavoriteAddresses(): Single<List<FavoriteAddress>> =
    clientAccountRepository.fetchFavoriteAddresses()

  /**
   * From here through deleteClient every call uses the retry handler, which resubscribes to the
   * stream the repository returned after each successful re-login.
   */
  override fun fetchPaymentMethods(): Single<PaymentMethods> =
    clientAccountRepository.fetchPaymentMethods().retryWhen(getRetryWhenFunction())

  override fun fetchAddressDestinations(voucherId: Long, location: Location?): Single<VoucherDestinations> =
    clientAccountRepository.fetchAddressDestinations(voucherId, location).retryWhen(getRetryWhenFunction())

  override fun savePaymentMethod(method: PaymentMethod, isBusiness: Boolean): Completable =
    clientAccountRepository.savePaymentMethod(method, isBusiness).retryWhen(getRetryWhenFunction())

  override fun savePaymentProfile(paymentProfile: PaymentProfile): Completable =
    clientAccountRepository.savePaymentProfile(paymentProfile).retryWhen(getRetryWhenFunction())

  override fun deletePaymentMethod(method: Card): Completable =
    clientAccountRepository.deletePaymentMethod(method).retryWhen(getRetryWhenFunction())

  override fun retryPayment(paymentId: Long, cardId: Long): Completable =
    clientAccountRepository.retryPayment(paymentId, cardId).retryWhen(getRetryWhenFunction())

  override fun requestFloatingVoucher(voucherId: Int): Completable =
    clientAccountRepository.requestFloatingVoucher(voucherId).retryWhen(getRetryWhenFunction())

  override fun fetchActiveCampaigns(): Single<ActiveCampaigns> =
    clientAccountRepository.fetchActiveCampaigns().retryWhen(getRetryWhenFunction())

  override fun recordReferral(referrerId: String): Completable =
    clientAccountRepository.recordReferral(referrerId).retryWhen(getRetryWhenFunction())

  override fun sendAppFeedback(comment: String): Completable =
    clientAccountRepository.sendAppFeedback(comment).retryWhen(getRetryWhenFunction())

  override fun deleteClient(flavor: String, smsCode: Int?, reason: String?, eng: Boolean) =
    clientAccountRepository.deleteClient(flavor, smsCode, reason, eng).retryWhen(getRetryWhenFunction())

  /**
   * Plain reads forwarded without the retry handler.
   */
  override fun readFixedVoucherValues() =
    clientAccountRepository.readFixedVoucherValues()

  override fun readAllowedPaymentTypes() =
    clientAccountRepository.readAllowedPaymentTypes()

  /**
   * For this long-lived event Flowable, each qualifying error during its lifetime can start a new
   * login and resubscribe, so listening continues across re-logins.
   */
  override fun listenForEvents(): Flowable<ClientEvent> =
    clientAccountRepository.listenForEvents().retryWhen(getRetryWhenFunction())

  override fun fetchCallInfo(requestId: Long): Single<CallInfoModel> =
    clientAccountRepository.fetchCallInfo(requestId).retryWhen(getRetryWhenFunction())

  override fun fetchBillingInfo(): Single<BillingInfo> =
    clientAccountRepository.fetchBillingInfo().retryWhen(getRetryWhenFunction())

  override fun saveBillingInfo(model: BillingInfo): Single<SaveBillingInfoStatus> =
    clientAccountRepository.saveBillingInfo(model).retryWhen(getRetryWhenFunction())

  override fun deleteBillingInfo(): Completable =
    clientAccountRepository.deleteBillingInfo().retryWhen(getRetryWhenFunction())

  override fun validateEmail(): Completable =
    clientAccountRepository.validateEmail().retryWhen(getRetryWhenFunction())

  override fun fetchEmailStatus(): Single<EmailStatus> =
    clientAccountRepository.fetchEmailStatus().retryWhen(getRetryWhenFunction())

}
