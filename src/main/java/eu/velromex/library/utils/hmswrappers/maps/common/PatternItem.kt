/*
 * Converts a stroke pattern element that does not depend on the service to the Google and Huawei
 * pattern classes and back. Dash and Gap keep their length, so Dash(20f) becomes the platform's
 * Dash of 20 and comes back equal.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.model.Dash as GmsDash
import com.google.android.gms.maps.model.Dot as GmsDot
import com.google.android.gms.maps.model.Gap as GmsGap
import com.google.android.gms.maps.model.PatternItem as GmsPatternItem
import com.huawei.hms.maps.model.Dash as HmsDash
import com.huawei.hms.maps.model.Dot as HmsDot
import com.huawei.hms.maps.model.Gap as HmsGap
import com.huawei.hms.maps.model.PatternItem as HmsPatternItem

/**
 * One element of a stroke pattern; lengths are in pixels.
 */
sealed class PatternItem {
    data class Dash(val length: Float) : PatternItem()
    data class Gap(val length: Float) : PatternItem()
    object Dot : PatternItem()

    companion object {
        /**
         * Exhaustive over the sealed class. Dot is an object, so it is matched by equality,
         * without is.
         */
        internal fun toGmsPatternItem(item: PatternItem): GmsPatternItem = when (item) {
            is Dash -> GmsDash(item.length)
            is Gap -> GmsGap(item.length)
            Dot -> GmsDot()
        }

        internal fun toHmsPatternItem(item: PatternItem): HmsPatternItem = when (item) {
            is Dash -> HmsDash(item.length)
            is Gap -> HmsGap(item.length)
            Dot -> HmsDot()
        }

        /**
         * Any Google item that is neither Dash nor Gap comes back as Dot, so an unknown subclass
         * is read as a dot.
         */
        internal fun toChoicePatternItem(item: GmsPatternItem): PatternItem = when (item) {
            is GmsDash -> Dash(item.length)
            is GmsGap -> Gap(item.length)
            else -> Dot
        }

        /**
         * Same fallback as the Google version: anything that is neither Dash nor Gap becomes Dot.
         */
        internal fun toChoicePatternItem(item: HmsPatternItem): PatternItem = when (item) {
            is HmsDash -> Dash(item.length)
            is HmsGap -> Gap(item.length)
            else -> Dot
        }
    }
}
