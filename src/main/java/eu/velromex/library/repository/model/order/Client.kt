/*
 * Defines a serializable client record and maps a network client DTO onto it field by field.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.order.ClientDto
import java.io.Serializable

/**
 * blockedTs is the only mutable property; pickupAddress defaults to null when omitted.
 */
data class Client(
    val id: Long,
    val flavor: String,
    val firstName: String,
    val lastName: String,
    val rating: Double,
    val isBlockable: Boolean,
    var blockedTs: Long,
    val pickupAddress: String? = null
) : Serializable

/**
 * A null DTO flavor becomes an empty string; every other field is passed straight through.
 */
fun ClientDto.toClient() = Client(
    this.id,
    this.flavor ?: "",
    this.firstName,
    this.lastName,
    this.rating,
    this.isBlockable,
    this.blockedTs,
    this.pickupAddress
)
