@file:JvmName("SensorDataDtoKt")

package eu.velromex.library.network.dto.keepalive

import android.location.Location

/**
 * The last GPS point of the data as a Location of the given provider, with the last speed (km/h
 * back to m/s), accuracy and heading; without a point the provider is "empty".
 */
fun SensorDataDto.toNearestLocation(provider: String): Location {
    val point = gps?.lastOrNull() ?: return Location("empty")
    return Location(provider).apply {
        latitude = point.lat
        longitude = point.lng
        this@toNearestLocation.speed?.lastOrNull()?.let { speed = it.speed / 3.6f }
        this@toNearestLocation.accuracy?.let { accuracy = it }
        heading?.let { bearing = it }
        time = point.ts
    }
}
