/*
 * Carries a single standby status flag as one kind of PendingMessage.
 */
package eu.velromex.library.repository.model.order

data class StandbyForClient(val status: Boolean) : PendingMessage()
