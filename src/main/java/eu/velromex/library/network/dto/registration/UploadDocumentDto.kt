/*
 * Document upload request by type and URL. phone and email default to null, and userId may also be
 * null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class UploadDocumentDto(
    val documentType: String,
    val phone: String? = null,
    val email: String? = null,
    val url: String,
    val userId: Long?
) : BaseDto("uploadDocumentFile")
