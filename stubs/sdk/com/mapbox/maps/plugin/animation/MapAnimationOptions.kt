// Stand-in for Mapbox Maps v10's MapAnimationOptions.
package com.mapbox.maps.plugin.animation

import android.animation.TimeInterpolator

/**
 * Keeps only duration and interpolator; this stub's camera plugin ignores both.
 */
class MapAnimationOptions private constructor(val duration: Long?, val interpolator: TimeInterpolator?) {
    class Builder {
        private var duration: Long? = null
        private var interpolator: TimeInterpolator? = null

        fun duration(duration: Long) = apply { this.duration = duration }
        fun interpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }
        fun build() = MapAnimationOptions(duration, interpolator)
    }
}
