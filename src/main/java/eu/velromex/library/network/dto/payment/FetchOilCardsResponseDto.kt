/*
 * Response whose cards list defaults to empty rather than null; topupMinVal is a nullable string.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class FetchOilCardsResponseDto(
    val cards: List<OilCardDto> = emptyList(),
    val topupMinVal: String? = null
) : BaseDto()
