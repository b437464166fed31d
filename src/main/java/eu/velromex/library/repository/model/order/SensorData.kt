/*
 * Holds one position reading of the device and converts it into the keep-alive DTO shape, with
 * speed and GPS each wrapped in a list.
 */
package eu.velromex.library.repository.model.order

import eu.velromex.library.network.dto.keepalive.GpsDto
import eu.velromex.library.network.dto.keepalive.SensorDataDto
import eu.velromex.library.network.dto.keepalive.SpeedDto

/**
 * One reading of the device's position: speed in km/h, accuracy in meters, heading in degrees.
 */
data class SensorData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
    val speed: Float? = null,
    val heading: Float? = null,
    val isMockLocation: Boolean = false,
    val isRooted: Boolean? = null,
    val isGpsEnabled: Boolean? = null,
    val provider: String = ""
)

/**
 * The single position becomes a one-element gps list that carries the mock flag. Speed becomes a
 * one-element list only when present, so a missing speed stays null rather than an empty list.
 * Every other field passes through unchanged.
 */
fun SensorData.toSensorDataDto() = SensorDataDto(
    gps = arrayListOf(GpsDto(lat = latitude, lng = longitude, isMockLocation = isMockLocation)),
    speed = speed?.let { arrayListOf(SpeedDto(speed = it)) },
    accuracy = accuracy,
    heading = heading,
    isRooted = isRooted,
    isGpsEnabled = isGpsEnabled,
    provider = provider
)
