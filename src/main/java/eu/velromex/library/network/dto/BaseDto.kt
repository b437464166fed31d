/*
 * Common base for network messages, where subclasses fix the action name and each instance stamps
 * ts in seconds at construction.
 */
package eu.velromex.library.network.dto

import eu.velromex.library.utils.ServerTime
import java.io.Serializable

abstract class BaseDto(
    val action: String = "",
    val reply: String? = null,
    val status: Int? = null,
    val error: String? = null,
    val mqtt_topic: String? = null,
    var ts: Int = ServerTime.currentTimeSeconds()
) : Serializable
