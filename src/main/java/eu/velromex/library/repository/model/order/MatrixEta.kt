package eu.velromex.library.repository.model.order

import java.io.Serializable

/**
 * distance in meters, duration in seconds.
 */
data class MatrixEta(
    val distance: Double,
    val duration: Double
) : Serializable

data class DistanceAndDuration(
    val distance: Int,
    val duration: Int
) : Serializable
