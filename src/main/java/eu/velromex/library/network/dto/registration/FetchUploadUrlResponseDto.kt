/*
 * Response built with BaseDto() whose url defaults to null.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class FetchUploadUrlResponseDto(
    val url: String? = null
) : BaseDto()
