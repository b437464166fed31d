// Stand-in for Mapbox Maps v10's CameraBoundsOptions: where and how far out the camera may go.
package com.mapbox.maps

class CameraBoundsOptions private constructor(val bounds: CoordinateBounds?, val minZoom: Double?) {
    class Builder {
        private var bounds: CoordinateBounds? = null
        private var minZoom: Double? = null

        fun bounds(bounds: CoordinateBounds?) = apply { this.bounds = bounds }
        fun minZoom(minZoom: Double?) = apply { this.minZoom = minZoom }
        fun build() = CameraBoundsOptions(bounds, minZoom)
    }
}
