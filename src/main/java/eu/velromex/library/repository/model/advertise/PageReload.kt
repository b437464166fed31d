package eu.velromex.library.repository.model.advertise

/**
 * The ad a page shows and the time it shows it, in seconds.
 */
data class PageReload(
    val adId: Long?,
    val startTs: Int?,
    val endTs: Int?
)
