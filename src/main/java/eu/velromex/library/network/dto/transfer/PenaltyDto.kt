/*
 * One penalty: a Float amount and an integer threshold, both zero by default.
 */
package eu.velromex.library.network.dto.transfer

import java.io.Serializable

data class PenaltyDto(
    val amount: Float = 0f,
    val threshold: Int = 0
) : Serializable
