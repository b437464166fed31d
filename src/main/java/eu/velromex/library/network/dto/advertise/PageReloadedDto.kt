/*
 * Holds an old and a new ad id, each with start and end timestamps; every field is nullable.
 */
package eu.velromex.library.network.dto.advertise

import eu.velromex.library.network.dto.BaseDto

data class PageReloadedDto(
    val oldAdId: Long?,
    val oldStartTs: Int?,
    val oldEndTs: Int?,
    val newAdId: Long?,
    val newStartTs: Int?,
    val newEndTs: Int?
) : BaseDto("pageReloaded")
