/*
 * Session stats reply in which every field defaults to zero or false. A fresh instance therefore
 * reads as an unpaused session with no trips, no cancellations and a zero amount.
 */
package eu.velromex.library.network.dto.session

import eu.velromex.library.network.dto.BaseDto

data class ProSessionStatsReceiveDto(
    val cancellations: Int = 0,
    val deltaToSessionEnd: Int = 0,
    val deltaToSessionPauseLimit: Int = 0,
    val elapsedInPauseTotal: Int = 0,
    val elapsedInSession: Int = 0,
    val isSessionPaused: Boolean = false,
    val userInitiatedPause: Boolean = false,
    val amount: Double = 0.0,
    val trips: Int = 0
) : BaseDto()
