package eu.velromex.library.repository.model.navigation.v5.models

import com.google.gson.Gson
import java.io.Serializable

/**
 * A route answer in the Directions v5 form: the routes found, best first.
 */
class DirectionsResponse(
    private val code: String? = null,
    private val routes: List<DirectionsRoute>? = null
) : Serializable {
    fun code() = code

    fun routes(): List<DirectionsRoute> = routes ?: emptyList()

    companion object {
        fun fromJson(json: String): DirectionsResponse = Gson().fromJson(json, DirectionsResponse::class.java)
    }
}

/**
 * One route: its geometry as an encoded polyline (6 digits), its length in meters and its
 * duration in seconds.
 */
class DirectionsRoute(
    private val geometry: String? = null,
    private val distance: Double = 0.0,
    private val duration: Double = 0.0
) : Serializable {
    fun geometry() = geometry

    fun distance() = distance

    fun duration() = duration
}
