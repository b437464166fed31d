/*
 * Kiosk login request passed to BaseDto as "kioskLogin"; all three fields are required.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class KioskLoginDto(
    val flavor: String,
    val appVersion: Int,
    val userId: Long
) : BaseDto("kioskLogin")
