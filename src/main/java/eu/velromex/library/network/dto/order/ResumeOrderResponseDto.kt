/*
 * Response built with BaseDto() whose orderToResume defaults to 0L.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class ResumeOrderResponseDto(
    val orderToResume: Long = 0L
) : BaseDto()
