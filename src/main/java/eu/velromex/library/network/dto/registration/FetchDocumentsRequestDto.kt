/*
 * Request passed to BaseDto as "fetchDocuments", with userId and serviceType.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class FetchDocumentsRequestDto(
    val userId: Long,
    val serviceType: String
) : BaseDto("fetchDocuments")
