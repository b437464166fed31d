/*
 * Serializable pair of a name and a group string, either of which may be null.
 */
package eu.velromex.library.network.dto.login

import java.io.Serializable

data class BroadcastGroupDto(
    val name: String?,
    val group: String?
) : Serializable
