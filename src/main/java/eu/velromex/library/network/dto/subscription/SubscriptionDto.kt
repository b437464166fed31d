/*
 * One subscription. Only id is required; price defaults to 0.0, active to false and expireTs to
 * null.
 */
package eu.velromex.library.network.dto.subscription

import java.io.Serializable

data class SubscriptionDto(
    val id: Long,
    val name: String? = null,
    val price: Double = 0.0,
    val active: Boolean = false,
    val expireTs: Int? = null
) : Serializable
