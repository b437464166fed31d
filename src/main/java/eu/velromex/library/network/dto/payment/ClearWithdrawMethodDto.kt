/*
 * Request passed to BaseDto as "clearWithdrawMethod", carrying only the user id.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class ClearWithdrawMethodDto(
    val userId: Long
) : BaseDto("clearWithdrawMethod")
