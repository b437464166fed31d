/*
 * Holds one Serializable snapshot of a session's cancellation count, elapsed and remaining deltas,
 * and pause flags.
 */
package eu.velromex.library.repository.model.order

import java.io.Serializable

data class SessionStatusParams(
    val cancellations: Int,
    val deltaToSessionEnd: Int,
    val deltaToSessionPauseLimit: Int,
    val elapsedInPauseTotal: Int,
    val elapsedInSession: Int,
    val isSessionPaused: Boolean,
    val userInitiatedPause: Boolean
) : Serializable
