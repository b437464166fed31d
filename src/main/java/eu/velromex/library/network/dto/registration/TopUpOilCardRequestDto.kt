/*
 * Carries the user, the card and a Float amount for a card top-up request.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class TopUpOilCardRequestDto(
    val userId: Long,
    val cardId: Int,
    val amount: Float
) : BaseDto("topUpOilCard")
