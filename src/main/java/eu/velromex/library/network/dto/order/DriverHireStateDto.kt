/*
 * Request passed to BaseDto as "sendDriverForHireState", carrying only the user id.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class DriverHireStateDto(
    val userId: Long
) : BaseDto("sendDriverForHireState")
