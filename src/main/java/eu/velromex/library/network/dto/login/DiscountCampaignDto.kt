/*
 * Serializable discount campaign entry; amount defaults to 0 and the text fields default to null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class DiscountCampaignDto(
    val cardType: String? = null,
    val type: String? = null,
    val amount: Float = 0f,
    val title: String? = null
) : Serializable
