/*
 * Request passed to BaseDto as "companyUpdate", with userId, a CompanyDto and an isRegistration
 * flag.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class CompanyUpdateRequestDto(
    val userId: Long,
    val company: CompanyDto,
    val isRegistration: Boolean
) : BaseDto("companyUpdate")
