/*
 * Reply that wraps the subscriptions, with an empty list when built without arguments.
 */
package eu.velromex.library.network.dto.subscription

import eu.velromex.library.network.dto.BaseDto

data class SubscriptionsDto(
    val subscriptions: List<SubscriptionDto> = emptyList()
) : BaseDto()
