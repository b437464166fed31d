package eu.velromex.library.repository.model.order

import java.io.Serializable

/**
 * Base of every message the server pushes or a poll returns; ts is the receive time in server
 * seconds.
 */
abstract class PendingMessage(var ts: Int = 0) : Serializable
