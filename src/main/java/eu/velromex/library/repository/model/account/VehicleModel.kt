/*
 * Describes a driver's vehicle; every field is optional and defaults to null, so a partial
 * description still builds and serializes.
 */
package eu.velromex.library.repository.model.account

import java.io.Serializable

data class VehicleModel(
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
