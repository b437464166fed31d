/*
 * Client account operations as Rx calls. Each takes one request DTO and gives back either a Single
 * holding a reply DTO or a Completable that only signals success or failure; listenForEvents is
 * the one stream. Together they cover SMS sign-up and registration, the login variants, profile
 * updates and upload URLs, payment methods and vouchers, campaigns and referrals, billing info,
 * email checks, favorite addresses, feedback and account deletion.
 */
package eu.velromex.library.network.service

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
import eu.velromex.library.network.dto.registration.SendVerificationEmailRequestDto

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface ClientAccountService {
    fun requestClientSms(smsrDto: ClientSmsRequestDto): Single<ClientSmsResponseDto>

    /**
     * Registration returns its own reply DTO, distinct from the login reply that the login calls
     * below share.
     */
    fun clientRegister(crrDto: ClientRegisterRequestDto): Single<ClientRegisterResponseDto>

    /**
     * clientLogin, kioskLogin and dispatcherLogin all yield ClientLoginResponseDto, so one reply
     * handler can serve every login path.
     */
    fun clientLogin(clDto: ClientLoginDto): Single<ClientLoginResponseDto>

    /**
     * The hotel and kiosk parameter fetches take different requests but share
     * FetchClientLoginParamsResponseDto as their reply.
     */
    fun fetchHotelLoginParams(fhlpDto: FetchHotelLoginParamsDto): Single<FetchClientLoginParamsResponseDto>

    fun fetchKioskLoginParams(fklpDto: FetchKioskLoginParamsDto): Single<FetchClientLoginParamsResponseDto>

    fun kioskLogin(klDto: KioskLoginDto): Single<ClientLoginResponseDto>

    fun dispatcherLogin(dlDto: DispatcherLoginDto): Single<ClientLoginResponseDto>

    fun clientUpdate(cuDto: ClientUpdateRequestDto): Single<ClientUpdateResponseDto>

    /**
     * Returns a nullable String rather than a DTO, so the caller gets the URL text directly and
     * must handle null.
     */
    fun fetchUploadUrl(fuuDto: FetchUploadUrlDto): Single<String?>

    /**
     * Completable, so completion is the only result and failures arrive through onError.
     */
    fun userOffline(uoDto: UserOfflineDto): Completable

    /**
     * The only read of payment methods. savePaymentMethod, savePaymentProfile and
     * deletePaymentMethod return no copy of the data, so fetch again to see their effect.
     */
    fun fetchPaymentMethods(fpmDto: FetchPaymentMethodDto): Single<PaymentMethodsDto>

    /**
     * Takes a voucher-details request but answers with VoucherDestinationsDto instead of voucher
     * details.
     */
    fun fetchAddressDestinations(fvdDto: FetchVoucherDetailsRequestDto): Single<VoucherDestinationsDto>

    fun savePaymentMethod(spmDto: SavePaymentMethodDto): Completable

    fun savePaymentProfile(dto: SavePaymentProfileRequestDto): Completable

    fun deletePaymentMethod(dpmDto: DeletePaymentMethodDto): Completable

    /**
     * retryPayment gives no reply body, and success shows only as completion.
     */
    fun retryPayment(rpDto: RetryPaymentDto): Completable

    /**
     * Requesting a floating voucher only completes; no voucher value comes back here.
     */
    fun requestFloatingVoucher(rfvDto: RequestFloatingVoucherDto): Completable

    /**
     * Campaigns arrive wrapped in FetchActiveCampaignsResponseDto, while recordReferral below only
     * completes.
     */
    fun fetchActiveCampaigns(facrDto: FetchActiveCampaignsRequestDto): Single<FetchActiveCampaignsResponseDto>

    fun recordReferral(rrrDto: RecordReferralDto): Completable

    /**
     * Feedback is sent as AppFeedbackDto and returns nothing but completion.
     */
    fun sendAppFeedback(afDto: AppFeedbackDto): Completable

    /**
     * Unlike most writes here, deleteClient returns a reply DTO rather than a bare Completable.
     */
    fun deleteClient(dto: DeleteClientRequestDto): Single<DeleteClientResponseDto>

    /**
     * The only streaming call on this interface: a Flowable of raw JsonElement events for one
     * userId, left for the caller to parse.
     */
    fun listenForEvents(userId: Long): Flowable<JsonElement>

    /**
     * Call details come back as CallInfoResponseDto for the given request.
     */
    fun fetchCallInfo(dto: CallInfoRequestDto): Single<CallInfoResponseDto>

    /**
     * Billing info follows fetch, save and delete. Save returns SaveBillingInfoResponseDto, and
     * delete only completes.
     */
    fun fetchBillingInfo(dto: FetchBillingInfoRequestDto): Single<FetchBillingInfoResponseDto>

    fun saveBillingInfo(dto: SaveBillingInfoRequestDto): Single<SaveBillingInfoResponseDto>

    fun deleteBillingInfo(dto: DeleteBillingInfoRequestDto): Completable

    /**
     * Only completes. fetchEmailStatus is the call that reads the resulting email state.
     */
    fun validateEmail(dto: SendVerificationEmailRequestDto): Completable

    fun fetchEmailStatus(dto: EmailStatusRequestDto): Single<EmailStatusResponseDto>

    /**
     * Migration, save, update and delete of favorite addresses only complete;
     * fetchFavoriteAddresses is the single read.
     */
    fun migrateFavoriteAddresses(dto: MigrateFavoriteAddressesDto): Completable

    fun saveFavoriteAddress(dto: SaveFavoriteAddressDto): Completable

    fun updateFavoriteAddress(dto: UpdateFavoriteAddressDto): Completable

    fun deleteFavoriteAddress(dto: DeleteFavoriteAddressDto): Completable

    fun fetchFavoriteAddresses(dto: FetchFavoriteAddressesDto): Single<FetchFavoriteAddressesResponseDto>
}
