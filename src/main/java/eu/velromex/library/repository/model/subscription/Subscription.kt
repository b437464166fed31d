/*
 * Client subscriptions, built from their DTO.
 */
package eu.velromex.library.repository.model.subscription

import eu.velromex.library.network.dto.subscription.SubscriptionsDto
import java.io.Serializable

data class Subscription(
    val id: Long,
    val name: String,
    val price: Double,
    val active: Boolean,
    val expireTs: Int?
) : Serializable

data class Subscriptions(
    val subscriptions: List<Subscription>
) : Serializable

/**
 * A missing name becomes an empty string; the other fields are copied as they are.
 */
fun SubscriptionsDto.toSubscriptions() =
    Subscriptions(subscriptions.map { Subscription(it.id, it.name ?: "", it.price, it.active, it.expireTs) })
