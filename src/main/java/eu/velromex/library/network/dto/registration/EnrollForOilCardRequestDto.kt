/*
 * Request passed to BaseDto as "enrollForOilCard", with an issuer list, userId and a CompanyDto.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class EnrollForOilCardRequestDto(
    val issuers: List<String>,
    val userId: Long,
    val company: CompanyDto
) : BaseDto("enrollForOilCard")
