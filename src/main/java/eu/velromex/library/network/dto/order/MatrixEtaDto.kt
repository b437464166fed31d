/*
 * Response built with BaseDto() that holds distance and duration as doubles.
 */
package eu.velromex.library.network.dto.order

import eu.velromex.library.network.dto.BaseDto

data class MatrixEtaDto(
    val distance: Double,
    val duration: Double
) : BaseDto()
