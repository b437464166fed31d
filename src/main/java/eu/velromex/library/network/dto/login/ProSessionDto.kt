/*
 * Serializable session state: id is required, targets, limits, startTs and counters are nullable,
 * and both pause flags default to false.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class ProSessionDto(
    val id: Int,
    val targetAmount: Double? = null,
    val targetTrips: Int? = null,
    val duration: Int? = null,
    val maxCancellations: Int? = null,
    val maxPauseDuration: Int? = null,
    val penaltyDuration: Int? = null,
    val startTs: Int? = null,
    val cancellations: Int? = null,
    val extensions: Int? = null,
    val isSessionPaused: Boolean = false,
    val userInitiatedPause: Boolean = false
) : Serializable
