/*
 * Serializable value describing a client's identity, name, rating and blocking details.
 */
package eu.velromex.library.network.dto.order

import java.io.Serializable

/**
 * Only id, the names and rating must be given; the other fields have defaults.
 */
data class ClientDto(
        val id: Long,
        val flavor: String? = null,
        
        val firstName: String,
        val lastName: String,
        val rating: Double,
        val isBlockable: Boolean = false,
        val blockedTs: Long = 0L,

        // client's pickup location
        val pickupAddress: String? = null
) : Serializable
