package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.model.LatLngBounds as GmsLatLngBounds
import com.huawei.hms.maps.model.LatLngBounds as HmsLatLngBounds

/**
 * The smallest latitude/longitude box holding a set of points.
 */
data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    /**
     * Grows the box point by point. Longitudes are not wrapped across the 180th meridian.
     */
    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng) = apply {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }

        fun build(): LatLngBounds {
            check(south <= north) { "No included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }

    companion object {
        /** A new, empty builder on every read. */
        val builder: Builder
            get() = Builder()

        fun toGmsLatLngBounds(bounds: LatLngBounds) =
            GmsLatLngBounds(LatLng.toGmsLatLng(bounds.southwest), LatLng.toGmsLatLng(bounds.northeast))

        fun toHmsLatLngBounds(bounds: LatLngBounds) =
            HmsLatLngBounds(LatLng.toHmsLatLng(bounds.southwest), LatLng.toHmsLatLng(bounds.northeast))
    }
}
