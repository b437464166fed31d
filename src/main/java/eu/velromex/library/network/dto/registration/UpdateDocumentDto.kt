/*
 * Request that names a document type and its file URL, with a nullable user id.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class UpdateDocumentDto(
    val documentType: String,
    val url: String,
    val userId: Long?
) : BaseDto("updateDocumentFile")
