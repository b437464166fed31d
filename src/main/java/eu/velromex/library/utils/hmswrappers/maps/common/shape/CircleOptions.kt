/*
 * Collects circle settings through chained setter calls and turns them into either the Google or
 * the Huawei map library's CircleOptions through two internal companion functions. Every field
 * starts with a default: center at 0,0, radius 1.0, black stroke 10 wide, visible, not clickable,
 * fill color 0, zIndex 0 and an empty stroke pattern. The converters read the private fields
 * directly, so any setting never called goes out as its default. The two converters differ only in
 * how they treat an empty stroke pattern.
 */
package eu.velromex.library.utils.hmswrappers.maps.common.shape

import android.graphics.Color
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.PatternItem
import com.google.android.gms.maps.model.CircleOptions as gmsCircleOptions
import com.huawei.hms.maps.model.CircleOptions as hmsCircleOptions

/**
 * This class is translates [com.google.android.gms.maps.model.CircleOptions]
 * and [com.huawei.hms.maps.model.CircleOptions] into CHOICE_OF_TWO CircleOptions
 *
 * See documentations of [com.google.android.gms.maps.model.CircleOptions] for explanations of options
 */

@Suppress("MemberVisibilityCanBePrivate")
class CircleOptions {

    /**
     * Each field's custom setter only assigns, so any value, such as a negative radius or width,
     * reaches the conversion unchanged.
     */
    private var center: LatLng = LatLng(0.0, 0.0)
        set(value) {
            field = value
        }

    private var clickable = false
        set(value) {
            field = value
        }

    private var fillColor = 0
        set(value) {
            field = value
        }


    private var radius = 1.0
        set(value) {
            field = value
        }

    private var strokeColor = Color.BLACK
        set(value) {
            field = value
        }

    private var strokePattern: List<PatternItem> = listOf()
        set(value) {
            field = value
        }

    private var strokeWidth = 10f
        set(value) {
            field = value
        }

    private var visible = true
        set(value) {
            field = value
        }

    private var zIndex = 0f
        set(value) {
            field = value
        }

    /**
     * Each builder method assigns one field and returns this instance through apply, so calls
     * chain, as in CircleOptions().center(p).radius(50.0); calling the same method again
     * overwrites the earlier value.
     */
    fun center(center: LatLng) = apply {
        this.center = center
    }

    fun clickable(clickable: Boolean) = apply {
        this.clickable = clickable
    }

    fun fillColor(color: Int) = apply {
        this.fillColor = color
    }

    fun radius(radius: Double) = apply {
        this.radius = radius
    }

    fun strokeColor(color: Int) = apply {
        this.strokeColor = color
    }

    fun strokePattern(pattern: List<PatternItem>) = apply {
        this.strokePattern = pattern
    }

    fun strokeWidth(width: Float) = apply {
        this.strokeWidth = width
    }

    fun visible(visible: Boolean) = apply {
        this.visible = visible
    }

    fun zIndex(zIndex: Float) = apply {
        this.zIndex = zIndex
    }

    companion object {
        /**
         * Copies each field into a new Google CircleOptions, converting the center with
         * LatLng.toGmsLatLng.
         */
        internal fun toGmsCircleOptions(circleOptions: CircleOptions): gmsCircleOptions {
            val gmsCircleOptions = gmsCircleOptions()
                .center(LatLng.toGmsLatLng(circleOptions.center))
                .clickable(circleOptions.clickable)
                .fillColor(circleOptions.fillColor)
                .radius(circleOptions.radius)
                .strokeColor(circleOptions.strokeColor)
                .strokeWidth(circleOptions.strokeWidth)
                .visible(circleOptions.visible)
                .zIndex(circleOptions.zIndex)
            // The pattern is set only when the list has items, so with the default empty list the
            // Google options keep their own pattern setting rather than receiving an empty list.
            if (circleOptions.strokePattern.isNotEmpty()) {
                gmsCircleOptions.strokePattern(circleOptions.strokePattern.map { patternItem ->
                    PatternItem.toGmsPatternItem(patternItem)
                })
            }
            return gmsCircleOptions
        }

        /**
         * Builds the Huawei options in one chain and, unlike the Google path, always sets the
         * stroke pattern, so an empty list is mapped and passed on as an empty list.
         */
        internal fun toHmsCircleOptions(circleOptions: CircleOptions): hmsCircleOptions {
            return hmsCircleOptions()
                .center(LatLng.toHmsLatLng(circleOptions.center))
                .clickable(circleOptions.clickable)
                .fillColor(circleOptions.fillColor)
                .radius(circleOptions.radius)
                .strokeColor(circleOptions.strokeColor)
                .strokeWidth(circleOptions.strokeWidth)
                .visible(circleOptions.visible)
                .zIndex(circleOptions.zIndex)
                .strokePattern(circleOptions.strokePattern.map { patternItem ->
                    PatternItem.toHmsPatternItem(patternItem)
                })
        }
    }
}
