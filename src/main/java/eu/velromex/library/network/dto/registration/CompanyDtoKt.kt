/*
 * Converts a flat CompanyInfoDto into a nested CompanyDto, gathering the bank fields into a
 * BankDto and the address fields into a CompanyAddressDto.
 */
@file:JvmName("CompanyDtoKt")

package eu.velromex.library.network.dto.registration

fun CompanyInfoDto.toCompanyDto(): CompanyDto {
    // A null bank name or IBAN becomes an empty string and a null city id becomes 0, while every
    // other field is copied unchanged.
    return CompanyDto(
        id = this.id,
        name = this.name,
        utr = this.utr,
        crn = this.crn,
        phone = this.phone,
        email = this.email,
        bankInfo = BankDto(
            name = this.bankName ?: "",
            iban = this.bankIban ?: "",
        ),
        vatEnabled = this.vatEnabled,
        address = CompanyAddressDto(
            streetAndNumber = this.streetAndNumber,
            city = this.city,
            cityId = this.cityId ?: 0,
            county = this.county,
            addressDetails = this.addressDetails,
            postalCode = this.postalCode
        )
    )
}
