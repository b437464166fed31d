/*
 * Response built with BaseDto() that holds a required, non-null WayPointDto list.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class OrderWayPointsResponseDto(
    val wayPoints: List<WayPointDto>
) : BaseDto()
