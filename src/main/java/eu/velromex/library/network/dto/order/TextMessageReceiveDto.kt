/*
 * Serializable incoming message; text and ts both default to null.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

data class TextMessageReceiveDto(
    val message: String? = null,
    val ts: Int? = null
) : Serializable
