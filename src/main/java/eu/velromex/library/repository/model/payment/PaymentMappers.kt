/*
 * Converts payment models to and from their network DTOs: cards, vouchers, the set of payment
 * methods, voucher destinations and companies. Mapping from DTOs fills missing text with defaults
 * and parses enum-like types. Mapping to DTOs writes those types back as their string values.
 * Nested objects are mapped only when present, so a null list or company stays null. canBeSelected
 * decides which method a user may pick.
 */
package eu.velromex.library.repository.model.payment

import eu.velromex.library.network.dto.payment.CardDto
import eu.velromex.library.network.dto.payment.PaymentMethodsDto
import eu.velromex.library.network.dto.payment.VoucherDestinationsDto
import eu.velromex.library.network.dto.payment.VoucherDto
import eu.velromex.library.network.dto.registration.BankDto
import eu.velromex.library.network.dto.registration.CompanyAddressDto
import eu.velromex.library.network.dto.registration.CompanyDto
import eu.velromex.library.repository.model.order.toAddress
import java.util.UUID

/**
 * A nonce makes each save request unique, so a repeated request is not taken for a new card.
 */
fun Card.toCardDto(generateNonce: Boolean = false) = CardDto(
    id = id,
    alias = alias,
    number = number,
    issuer = issuer.issuer,
    active = active,
    activeForBusiness = activeForBusiness,
    isBlocked = isBlocked,
    isExpired = isExpired,
    company = company,
    type = type.value,
    nonce = if (generateNonce) UUID.randomUUID().toString() else null
)

/**
 * A missing alias becomes an empty string. Issuer and type are parsed from text, with a null value
 * passed to their parsers as an empty string.
 */
fun CardDto.toCard() = Card(
    alias = alias ?: "",
    number = number,
    issuer = CardIssuer.fromCardIssuer(issuer ?: ""),
    active = active,
    activeForBusiness = activeForBusiness,
    id = id,
    isBlocked = isBlocked,
    isExpired = isExpired,
    company = company,
    type = CardType.fromString(type ?: "")
)

/**
 * The type is written as its string value, so Floating gives "Floating". corporateFixed is not
 * sent.
 */
fun Voucher.toVoucherDto() = VoucherDto(
    id = id,
    type = type.value,
    value = value,
    notes = notes,
    company = company,
    expiration = expiration,
    corporate = corporate,
    destinationTariffId = destinationTariffId
)

/**
 * The type text goes through VoucherType.fromString, so unknown or null text yields Fixed.
 * corporateFixed keeps its default false.
 */
fun VoucherDto.toVoucher() = Voucher(
    id = id,
    type = VoucherType.fromString(type),
    value = value,
    notes = notes,
    company = company,
    expiration = expiration,
    corporate = corporate,
    destinationTariffId = destinationTariffId
)

/**
 * activeMethod is matched ignoring case and becomes null when unknown. Each list stays null when
 * the DTO has none, and an empty list stays empty.
 */
fun PaymentMethodsDto.toPaymentMethods() = PaymentMethods(
    activeMethod = PaymentType.fromString(activeMethod),
    cards = cards?.map { it.toCard() },
    businessCards = businessCards?.map { it.toCard() },
    vouchers = vouchers?.map { it.toVoucher() },
    billingCompany = billingCompany?.toCompany()
)

/**
 * The location and destination addresses are converted, and each stays null when absent.
 */
fun VoucherDestinationsDto.toVoucherDestinations() = VoucherDestinations(
    location = location?.toAddress(),
    destinations = destinations?.map { it.toAddress() }
)

/**
 * Blocked or expired cards cannot be chosen; cash and vouchers always can.
 */
fun PaymentMethod.canBeSelected(): Boolean = when (this) {
    is Card -> !isBlocked && !isExpired
    is Cash, is Voucher -> true
}

/**
 * Bank name and IBAN are read from the nested bank info, and both become null when it is missing.
 */
fun CompanyDto.toCompany() = Company(
    id = id,
    name = name,
    utr = utr,
    crn = crn,
    phone = phone,
    email = email,
    bankName = bankInfo?.name,
    bankIban = bankInfo?.iban,
    invoiceEmail = invoiceEmail,
    vatEnabled = vatEnabled,
    address = address?.let {
        // The arguments are positional, so they must follow CompanyAddress's parameter order.
        // Reordering its String fields would mix them up without a compile error.
        CompanyAddress(it.streetAndNumber, it.city, it.cityId, it.county, it.addressDetails, it.postalCode)
    }
)

/**
 * Bank info is sent only when both name and IBAN are set. For example, a name with a null IBAN
 * gives a null bankInfo and drops the name.
 */
fun Company.toCompanyDto() = CompanyDto(
    id = id,
    name = name,
    utr = utr,
    crn = crn,
    phone = phone,
    email = email,
    bankInfo = if (bankName != null && bankIban != null) BankDto(bankName, bankIban) else null,
    vatEnabled = vatEnabled,
    invoiceEmail = invoiceEmail,
    address = address?.toCompanyAddressDto()
)

/**
 * The arguments are positional, so CompanyAddressDto must keep the same parameter order.
 */
fun CompanyAddress.toCompanyAddressDto() =
    CompanyAddressDto(streetAndNumber, city, cityId, county, addressDetails, postalCode)
