/*
 * Resume request that names the subscription, the user and a string methodKey.
 */
package eu.velromex.library.network.dto.subscription

import eu.velromex.library.network.dto.BaseDto

data class ResumeSubscriptionDto(
    val methodKey: String,
    val subscriptionId: Long,
    val userId: Long
) : BaseDto("resumeSubscription")
