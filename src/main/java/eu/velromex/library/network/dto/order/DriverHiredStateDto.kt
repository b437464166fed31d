/*
 * Request passed to BaseDto as "sendDriverHiredState", with a state string, userId and a manual
 * flag.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class DriverHiredStateDto(
    val state: String,
    val userId: Long,
    val manual: Boolean
) : BaseDto("sendDriverHiredState")
