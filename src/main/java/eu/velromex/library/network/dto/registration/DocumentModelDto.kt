/*
 * Serializable document entry: type and status are required Ints, the timestamps default to 0, url
 * defaults to null, and the flags default to false.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class DocumentModelDto(
    val type: Int,
    val status: Int,
    val expireTs: Int = 0,
    val url: String? = null,
    val willExpireSoon: Boolean = false,
    val mandatoryTs: Int = 0,
    val isMandatory: Boolean = false,
    val hasExpirationDate: Boolean = false
) : Serializable
