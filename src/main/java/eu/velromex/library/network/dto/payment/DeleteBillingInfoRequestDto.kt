/*
 * Holds an optional, mutable user id and passes "clearBillingInfo" to BaseDto.
 */
package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class DeleteBillingInfoRequestDto(
    var userId : Long?=null
) : BaseDto("clearBillingInfo")
