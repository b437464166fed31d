package eu.velromex.library.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import eu.velromex.library.repository.model.order.Address
import kotlin.math.abs

object DistanceUtils {

    /**
     * Below 1000 the value shows as whole meters, otherwise as kilometers with one decimal in the
     * default locale, e.g. 1549 gives "1.5km".
     */
    fun formatDistance(distInMeters: Int, spacedUnits: Boolean = false): String {
        val spaceMeters = if (spacedUnits) " m" else "m"
        val spaceKilometers = if (spacedUnits) " km" else "km"

        return if(distInMeters < 1000) {
            String.format("$distInMeters$spaceMeters")
        } else {
            String.format("%.1f$spaceKilometers", distInMeters / 1000.0)
        }
    }

    /**
     * Kilometers are truncated by integer division, e.g. 1999 gives "1km".
     */
    fun formatDistanceRounded(distInMeters: Int): String {
        return if(distInMeters < 1000) {
            String.format("${distInMeters}m")
        } else {
            String.format("${distInMeters / 1000}km")
        }
    }

    /**
     * Calculate distance between two coordinates in meters.
     * On failure, returns [Float.MAX_VALUE]
     */
    fun distanceBetween(startLatitude: Double, startLongitude: Double,
                        endLatitude: Double, endLongitude: Double
    ): Float {
        // Location.distanceBetween writes the result into the first element of this array and
        // needs at least one element.
        val distance = floatArrayOf(0f)

        // Any exception from the platform call, such as invalid coordinates, becomes
        // Float.MAX_VALUE.
        return runCatching {
            Location.distanceBetween(startLatitude, startLongitude,
                                     endLatitude, endLongitude,
                                     distance)
            distance[0]
        }.getOrElse { Float.MAX_VALUE }
    }

    /**
     * Calculate distance between [this] location and [address] in meters.
     * On missing [address] or failure, returns [Float.MAX_VALUE]
     */
    fun Location.distanceToAddress(address: Address?): Float {
        return address?.let { distanceBetween(this.latitude, this.longitude, it.lat, it.long) }
            ?: Float.MAX_VALUE
    }

    /**
     * Calculate distance between [this] address and provided [address].
     * On missing second [address] or failure, returns [Float.MAX_VALUE]
     * @see [distanceBetween]
     */
    fun Address.distanceTo(address: Address?): Float {
        return address?.let { distanceBetween(this.lat, this.long, it.lat, it.long) }
            ?: Float.MAX_VALUE
    }

    /**
     * Simply create [LatLng] object from [Address].
     */
    fun Address.latLng(): LatLng = LatLng(this.lat, this.long)

    /**
     * Simply create [eu.velromex.library.utils.hmswrappers.maps.common.LatLng] object from [Address].
     */
    fun Address.commonLatLng(): eu.velromex.library.utils.hmswrappers.maps.common.LatLng =
        eu.velromex.library.utils.hmswrappers.maps.common.LatLng(this.lat, this.long)

    /**
     * Simply create [android.location.Location] object.
     */
    fun Address.toLocation(): Location = Location("none").apply {
        latitude = this@toLocation.lat
        longitude = this@toLocation.long
    }

    /**
     * The bound is inclusive, so a difference of exactly the precision counts as equal.
     */
    fun Double.precisionEquals(other: Double, precision: Double = 1e-5) =
        abs(this - other) <= precision

    @JvmName("commonLatLngOf")
    fun commonLatLng(address: Address) = address.commonLatLng()
}
