/*
 * Holds the client of an order as a driver sees it, with blocking details; only blockedTs can
 * change.
 */
package eu.velromex.library.repository.model.order

import java.io.Serializable

data class OrderClient(
    val id: Long,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val rating: Float?,
    val photoUrl: String? = null,
    val isBlockable: Boolean = false,
    var blockedTs: Long = 0L
) : Serializable
