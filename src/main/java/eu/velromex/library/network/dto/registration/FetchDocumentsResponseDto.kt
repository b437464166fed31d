/*
 * Response built with BaseDto() whose documents list defaults to empty rather than null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class FetchDocumentsResponseDto(
    val documents: List<DocumentModelDto> = emptyList()
) : BaseDto()
