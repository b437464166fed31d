/*
 * Vehicle details in which every field is nullable and defaults to null, so Kotlin also emits a
 * no-argument constructor. Serializable lets an instance travel by Java serialization.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class VehicleDto(
    val make: String? = null,
    val model: String? = null,
    val year: Int? = null,
    val plateNumber: String? = null,
    val carNumber: String? = null,
    val photos: List<String>? = null,
    val wifi: Boolean? = null,
    val ac: Boolean? = null,
    val childSeatCount: Int? = null
) : Serializable
