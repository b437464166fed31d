/*
 * Carries one upload of device readings (GPS fixes, speeds, accelerometer and CPU temperature
 * samples, cell data and device flags) as a request whose action the base class fixes to
 * "uploadSensorData".
 */
package eu.velromex.library.network.dto.keepalive

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.system.telephony.CellInformation

/**
 * All fields have defaults, so an instance can be built with no arguments and filled in part. Most
 * default to null, isRawData starts true, and provider is never null.
 */
data class SensorDataDto(
    var gps: ArrayList<GpsDto>? = null,
    var speed: ArrayList<SpeedDto>? = null,
    var accuracy: Float? = null,
    var speedAccuracy: Float? = null,
    var heading: Float? = null,
    var acc: ArrayList<AccelerometerDto>? = null,
    var cpuTemp: ArrayList<CpuTempDto>? = null,
    var userId: Long? = null,
    var driverId: Long? = null,
    var forceLocationInDb: Boolean? = null,
    var cellInfo: List<CellInformation>? = null,
    var isRawData: Boolean = true,
    var isRooted: Boolean? = null,
    var isGpsEnabled: Boolean? = null,
    var matchDistance: Float? = null,
    var matchHeading: Float? = null,
    var provider: String = "",
    var pickupEta: Double? = null,
    var isFakeGPSRunning: Boolean? = null,
) : BaseDto(
    action = "uploadSensorData"
)
