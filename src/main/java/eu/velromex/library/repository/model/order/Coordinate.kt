/*
 * Holds a point and a heading, which defaults to 0.0.
 */
package eu.velromex.library.repository.model.order

import java.io.Serializable

data class Coordinate(
    val lat: Double,
    val long: Double,
    val heading: Double = 0.0
) : Serializable
