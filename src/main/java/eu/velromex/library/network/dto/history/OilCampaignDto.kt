/*
 * A partner discount from issuer; discount defaults to 0 and description to null.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class OilCampaignDto(
    val issuer: String,
    val discount: Float = 0f,
    val description: String? = null
) : Serializable
