/*
 * Estimates the sun's elevation for a place at the current server time with low-precision solar
 * position formulas. The sun's ecliptic longitude gives its right ascension and declination. The
 * sidereal angle plus the longitude gives the hour angle. The latitude, declination and hour angle
 * then give the elevation.
 */
package eu.velromex.library.widget.map

import eu.velromex.library.utils.ServerTime
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object SunriseSunsetCalculator {

    /**
     * The sun's height above the horizon in degrees at the given place, now; negative at night.
     */
    fun calculateSunHeight(lat: Double, lon: Double): Double {
        val days = ServerTime.currentTimeMillis() / 86_400_000.0 - 10_957.5
        val anomaly = Math.toRadians(357.529 + 0.98560028 * days)
        val meanLongitude = 280.459 + 0.98564736 * days
        val eclipticLongitude = Math.toRadians(meanLongitude + 1.915 * sin(anomaly) + 0.020 * sin(2 * anomaly))
        val obliquity = Math.toRadians(23.439 - 0.00000036 * days)
        val rightAscension = atan2(cos(obliquity) * sin(eclipticLongitude), cos(eclipticLongitude))
        val declination = asin(sin(obliquity) * sin(eclipticLongitude))
        // Adding lon makes east longitudes positive.
        val siderealDegrees = (18.697374558 + 24.06570982441908 * days) * 15 + lon
        val hourAngle = Math.toRadians(siderealDegrees) - rightAscension
        val latitude = Math.toRadians(lat)
        return Math.toDegrees(asin(sin(latitude) * sin(declination) + cos(latitude) * cos(declination) * cos(hourAngle)))
    }
}
