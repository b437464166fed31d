/*
 * A campaign identified by id; title, description, start and end timestamps, target and progress
 * may each be absent.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class CampaignDto(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    val startTs: Int? = null,
    val endTs: Int? = null,
    val target: Int? = null,
    val progress: Int? = null
) : Serializable
