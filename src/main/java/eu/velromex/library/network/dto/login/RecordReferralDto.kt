/*
 * Request passed to BaseDto as "recordReferral", pairing a numeric userId with a string
 * referrerId.
 */
package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto

data class RecordReferralDto(
    val userId: Long,
    val referrerId: String
) : BaseDto("recordReferral")
