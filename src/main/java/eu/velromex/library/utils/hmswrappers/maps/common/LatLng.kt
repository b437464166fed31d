package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.model.LatLng as GmsLatLng
import com.huawei.hms.maps.model.LatLng as HmsLatLng

/**
 * A point in degrees, common to the Google and Huawei maps. The companion converts it both ways,
 * as plain calls (LatLng.toGmsLatLng(point)) or as extensions (point.toGmsLatLng()).
 */
data class LatLng(val latitude: Double, val longitude: Double) {
    companion object {
        fun toGmsLatLng(latLng: LatLng) = GmsLatLng(latLng.latitude, latLng.longitude)

        fun toHmsLatLng(latLng: LatLng) = HmsLatLng(latLng.latitude, latLng.longitude)

        fun toChoiceLatLng(latLng: GmsLatLng) = LatLng(latLng.latitude, latLng.longitude)

        fun toChoiceLatLng(latLng: HmsLatLng) = LatLng(latLng.latitude, latLng.longitude)

        @JvmName("gmsOf")
        fun LatLng.toGmsLatLng() = toGmsLatLng(this)

        @JvmName("hmsOf")
        fun LatLng.toHmsLatLng() = toHmsLatLng(this)

        @JvmName("choiceOfGms")
        fun GmsLatLng.toChoiceLatLng() = toChoiceLatLng(this)

        @JvmName("choiceOfHms")
        fun HmsLatLng.toChoiceLatLng() = toChoiceLatLng(this)
    }
}
