/*
 * Holds an optional, read-only user id and passes "fetchOilCards" to BaseDto.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class FetchOilCardsRequestDto(
    val userId: Long?=null
) : BaseDto("fetchOilCards")
