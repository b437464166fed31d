/*
 * Request passed to BaseDto as "fetchUploadUrl", with a bucket, an optional path and an optional
 * userid.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class FetchUploadUrlDto(
    val bucket: String,
    val path: String?,
    val userid: Long?
) : BaseDto("fetchUploadUrl") {
    /**
     * This is a computed getter over userid with no backing field, so it always returns the
     * current userid.
     */
    val userId: Long?
        get() = userid
}
