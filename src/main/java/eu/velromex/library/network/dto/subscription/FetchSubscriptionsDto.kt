/*
 * Subscription list request for a user, carrying an integer driverType.
 */
package eu.velromex.library.network.dto.subscription

import eu.velromex.library.network.dto.BaseDto

data class FetchSubscriptionsDto(
    val driverType: Int,
    val userId: Long
) : BaseDto("fetchSubscriptions")
