/*
 * Serializable fleet company with id, name and utr, all defaulting to null.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class FleetCompanyDto(
    val id: Long? = null,
    val name: String? = null,
    val utr: String? = null
) : Serializable
