/*
 * Converts account-related network DTOs to the repository's models, and back again for favourite
 * addresses and billing details. Missing strings become empty strings, and unknown enum values are
 * dropped or mapped to null, so the models hold only values the app recognises.
 */
package eu.velromex.library.repository.model.account

import eu.velromex.library.network.dto.account.CallInfoResponseDto
import eu.velromex.library.network.dto.account.DeleteClientResponseDto
import eu.velromex.library.network.dto.account.EmailStatusResponseDto
import eu.velromex.library.network.dto.address.FavoriteAddressDto
import eu.velromex.library.network.dto.login.FetchActiveCampaignsResponseDto
import eu.velromex.library.network.dto.payment.FetchBillingInfoResponseDto
import eu.velromex.library.network.dto.payment.IndividualDto
import eu.velromex.library.network.dto.payment.SaveBillingInfoRequestDto
import eu.velromex.library.network.dto.payment.SaveBillingInfoResponseDto
import eu.velromex.library.network.dto.registration.ClientRegisterResponseDto
import eu.velromex.library.network.dto.registration.ClientSmsResponseDto
import eu.velromex.library.repository.model.order.toAddress
import eu.velromex.library.repository.model.order.toAddressDto
import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.repository.model.payment.toCompany
import eu.velromex.library.repository.model.payment.toCompanyDto

fun ClientSmsResponseDto.toClientSmsResponse() = ClientSmsResponse(userId, code)

fun ClientRegisterResponseDto.toClientModel() = ClientModel(
    userId = userId,
    firstName = firstName,
    lastName = lastName,
    email = email,
    phone = phone,
    photoUrl = photoUrl
)

fun DeleteClientResponseDto.toDeleteClientResponse() = DeleteClientResponse(status, code)

fun EmailStatusResponseDto.toEmailStatus() = EmailStatus(valid)

/**
 * A null mask becomes an empty string, because CallInfoModel's field is non-null.
 */
fun CallInfoResponseDto.toCallInfoModel() = CallInfoModel(callerMask ?: "")

/**
 * notes is not set and takes its default empty string; toFavoriteAddressDto below does not send it
 * either.
 */
fun FavoriteAddressDto.toFavoriteAddress() = FavoriteAddress(alias = alias, address = address.toAddress())

fun FavoriteAddress.toFavoriteAddressDto() = FavoriteAddressDto(alias, address.toAddressDto())

/**
 * A locally kept favourite goes to the server under its name as alias.
 */
fun FavouriteAddress.toFavoriteAddressDto() = FavoriteAddressDto(name, address.toAddressDto())

/**
 * Discounts for an issuer this app does not know are dropped.
 */
fun FetchActiveCampaignsResponseDto.toActiveCampaigns() = ActiveCampaigns(
    referral = referral?.let {
        // A null message or invite message becomes "" and a null refCount becomes 0. beginTs and
        // endTs pass through unchanged and bound isValid.
        ReferralCampaign(it.message ?: "", it.refCount ?: 0, it.inviteMessage ?: "", it.beginTs, it.endTs)
    },
    discount = discount?.mapNotNull { dto ->
        CardIssuer.fromCardIssuer(dto.cardType ?: "").takeIf { it != CardIssuer.Unknown }?.let {
            // A null card type is looked up as "". DiscountType.fromString gives Commission only
            // for "Commission" in any case and Fixed for anything else, null included:
            // "commission" → Commission, "Percent" → Fixed.
            DiscountCampaign(it, DiscountType.fromString(dto.type), dto.amount, dto.title ?: "")
        }
    }
)

/**
 * Arguments are positional, and Individual's fields are all String?, so this order must match both
 * constructors or values swap without a compile error. The reverse mapper below uses the same
 * order.
 */
private fun IndividualDto.toIndividual() =
    Individual(firstName, lastName, country, county, city, address, phone, email)

private fun Individual.toIndividualDto() =
    IndividualDto(firstName, lastName, country, county, city, address, phone, email)

fun FetchBillingInfoResponseDto.toBillingInfo() = BillingInfo(
    company = company?.toCompany(),
    billingMethod = BillingMethod.fromString(billingMethod),
    individual = individual?.toIndividual()
)

/**
 * billingMethod is sent as its value, "Trip" or "Monthly", which BillingMethod.fromString reads
 * back, so a saved method round-trips.
 */
fun BillingInfo.toSaveBillingInfoDto() = SaveBillingInfoRequestDto(
    company = company?.toCompanyDto(),
    individual = individual?.toIndividualDto(),
    billingMethod = billingMethod?.value
)

fun SaveBillingInfoResponseDto.toSaveBillingInfoStatus() = SaveBillingInfoStatus(billingCompanyId)
