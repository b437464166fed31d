/*
 * Serializable client view inside an order; only id is required, and the block fields default to
 * not blockable with blockedTs 0.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

data class OrderClientDto(
    val id: Long,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val rating: Float? = null,
    val photoUrl: String? = null,
    val isBlockable: Boolean = false,
    val blockedTs: Long = 0L
) : Serializable
