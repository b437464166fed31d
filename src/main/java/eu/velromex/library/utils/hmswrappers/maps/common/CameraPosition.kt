/*
 * Holds a camera position that does not depend on the service. The companion converts it to and
 * from the Google and Huawei classes field by field, and the target goes through LatLng's
 * converters.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.model.CameraPosition as GmsCameraPosition
import com.huawei.hms.maps.model.CameraPosition as HmsCameraPosition

/**
 * Where the camera looks: target, zoom level, tilt and bearing in degrees.
 */
data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float = 0f, val bearing: Float = 0f) {

    /**
     * Starts at target 0,0 with zoom, tilt and bearing all 0, so any field left unset keeps that
     * value. Each setter returns the builder for chaining.
     */
    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f
        private var tilt = 0f
        private var bearing = 0f

        fun setTarget(target: LatLng) = apply { this.target = target }
        fun setZoom(zoom: Float) = apply { this.zoom = zoom }
        fun setTilt(tilt: Float) = apply { this.tilt = tilt }
        fun setBearing(bearing: Float) = apply { this.bearing = bearing }
        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }

    /**
     * Zoom, tilt and bearing are copied unchanged. For example, target (52.0, 13.0) at zoom 15,
     * tilt 0 and bearing 90 becomes a Google position with the same four values.
     */
    companion object {
        fun toGmsCameraPosition(position: CameraPosition) =
            GmsCameraPosition(LatLng.toGmsLatLng(position.target), position.zoom, position.tilt, position.bearing)

        fun toHmsCameraPosition(position: CameraPosition) =
            HmsCameraPosition(LatLng.toHmsLatLng(position.target), position.zoom, position.tilt, position.bearing)

        fun toChoiceCameraPosition(position: GmsCameraPosition) =
            CameraPosition(LatLng.toChoiceLatLng(position.target), position.zoom, position.tilt, position.bearing)

        fun toChoiceCameraPosition(position: HmsCameraPosition) =
            CameraPosition(LatLng.toChoiceLatLng(position.target), position.zoom, position.tilt, position.bearing)
    }
}
