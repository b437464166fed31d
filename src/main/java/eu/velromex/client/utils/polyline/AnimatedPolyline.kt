package eu.velromex.client.utils.polyline

import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator

import eu.velromex.client.utils.polyline.PolylineOptionsExtensions.copyPolylineOptions
import eu.velromex.client.utils.polyline.PolylineOptionsExtensions.toPolylineOptions
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.common.shape.Polyline
import eu.velromex.library.utils.hmswrappers.maps.common.shape.PolylineOptions

import kotlin.math.roundToInt

/**
 * A fully handled animated polyline to add to the map.
 * The preferred usage for this class is to call [remove], when the animated polyline
 * is no more needed and can be flushed from memory
 *
 * For detailed explanation, check [AnimatedPolyline.onAnimationUpdate]
 *
 * @param map [Map] the map instance to draw the polyline
 * @param points [List] the lat lng points that define the polyline entire path
 * @param dynamicPolylineOptions [PolylineOptions] the options for the animated polyline, note that
 * the changing options here will be overridden for [PolylineOptions.points], [PolylineOptions.color],
 * and [PolylineOptions.zIndex]
 * @param staticPolylineOptions [PolylineOptions] the options for the static polyline (the polyline
 * that is not yet animated), note that
 * the changing options here will be overridden for [PolylineOptions.points], [PolylineOptions.color],
 * and [PolylineOptions.zIndex]
 * @param duration the duration of the entire animation in milliseconds, default 3000
 * @param lengthInterpolator the length interpolator of the polyline animation, default
 * the animator's own interpolator
 * @param colorAlphaInterpolator the alpha interpolator of the polyline's [PolylineOptions.color] section
 * that will be animated, default [lengthInterpolator] or [LinearInterpolator]
 * @param animatorListenerAdapter the listener callback for the animator
 *
 * @constructor Creates the animated polyline on map
 */
class AnimatedPolyline(
    private var map: Map,
    private var points: List<LatLng>,
    private var dynamicPolylineOptions: PolylineOptions = PolylineOptions(),
    private var staticPolylineOptions: PolylineOptions = PolylineOptions(),
    duration: Long = 3000,
    lengthInterpolator: TimeInterpolator? = null,
    private val colorAlphaInterpolator: TimeInterpolator = lengthInterpolator
        ?: LinearInterpolator(),
    private val animatorListenerAdapter: AnimatorListenerAdapter? = null
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The animator runs from 0 to 100. onAnimationUpdate divides by 100 to get a 0..1 fraction.
     * The update listener and optional adapter are attached here at construction.
     */
    private var animator = ValueAnimator.ofFloat(0f, 100f).apply {
        this.duration = duration
        lengthInterpolator?.let {
            this.interpolator = it
        }
        addUpdateListener(this@AnimatedPolyline)
        animatorListenerAdapter?.let(::addListener)
    }

    /**
     * Filled by start(). The animator only runs after start(), so updates never read it before it
     * is set.
     */
    private lateinit var legs: List<Double>

    private var totalPathDistance = 0.0

    private var dynamicPolyline: Polyline? = null
    private var staticPolyline: Polyline? = null

    /**
     *
     * Replace the current polyline points with the new set of points
     *
     * @param pointList [List] of new points
     *
     */
    fun replacePoints(pointList: List<LatLng>) {
        points = pointList
        val dynamicPolylineOptionsCopy = dynamicPolylineOptions.toPolylineOptions(pointList)

        renderDynamicPolylineOnMap(dynamicPolylineOptionsCopy)
    }

    /**
     * Starts the animation
     *
     * @see [startWithDelay]
     */
    fun start() {

        /** legs lengths between every two points that make the full polyline path */
        legs = CalculationHelper.calculateLegsLengths(map, points)
        // For example, legs of 100, 200 and 300 give 600. At animated value 50 the fraction is
        // 0.5, so 300 has been travelled.
        totalPathDistance = legs.sum()

        // The update listener is attached exactly once, also after remove().
        animator.removeUpdateListener(this)
        animator.addUpdateListener(this)

        animatorListenerAdapter?.let {
            // The adapter is already attached at construction. It is re-added only when
            // missing, as after remove().
            if (animator.listeners.isNullOrEmpty() || !animator.listeners.contains(it)) {
                animator.addListener(it)
            }
        }

        animator.start()

        val staticPolylineOptionsCopy = staticPolylineOptions.copyPolylineOptions()
        staticPolylineOptionsCopy.zIndex = 1f
        renderStaticPolylineOnMap(staticPolylineOptionsCopy)
    }

    /**
     * Starts the animation but after a delay
     * @see [start]
     */
    fun startWithDelay(milliseconds: Long) {
        // start() always runs on the main thread, whatever thread calls this.
        Handler(Looper.getMainLooper()).postDelayed({
            start()
        }, milliseconds)
    }

    /**
     * Removes the current animated polyline from the map and cancels the animation,
     * use this method when finish using an animated polyline
     */
    fun remove() {
        animator.removeUpdateListener(this@AnimatedPolyline)
        animatorListenerAdapter?.let(animator::removeListener)
        // Listeners are detached before cancelling, so no final update redraws polylines that are
        // about to be removed.
        animator.cancel()

        staticPolyline?.remove()
        dynamicPolyline?.remove()

        // Clearing the references lets a later render add fresh polylines instead of updating
        // removed ones.
        staticPolyline = null
        dynamicPolyline = null
    }

    /**
     * Renders polyline on [Map]
     *
     * @param polylineOptions [PolylineOptions]
     *
     */
    private fun renderStaticPolylineOnMap(polylineOptions: PolylineOptions) {
        if (staticPolyline == null) {
            // Created once from the stored options with the full path. Later calls only update
            // points and color on the existing polyline.
            staticPolyline = map.addPolyline(staticPolylineOptions.copyPolylineOptions())
            staticPolyline?.points = points
        }

        staticPolyline?.let {
            it.isGeodesic = true
            it.points = polylineOptions.points
            it.color = polylineOptions.color

        }

    }

    /**
     * Renders polyline on [Map]
     *
     * @param polylineOptions [PolylineOptions]
     *
     */
    private fun renderDynamicPolylineOnMap(polylineOptions: PolylineOptions) {
        if (dynamicPolyline == null) {
            // Added only once. Every later frame mutates the same polyline instead of adding a new
            // one.
            dynamicPolyline = map.addPolyline(polylineOptions)
        }

        dynamicPolyline?.let {
            it.isGeodesic = true
            it.points = polylineOptions.points
            it.color = polylineOptions.color
        }
    }

    /**
     * Animates the polyline along its path, fading the [PolylineOptions.color] alpha of the animated part.
     *
     * We draw 2 polylines :
     * Polyline#1 (dynamic): the points from the start of the path up to the distance travelled so far,
     * with the alpha of its [PolylineOptions.color] multiplied by 1 - the interpolated animation fraction
     *
     * Polyline#2 (static): the points from the section reached so far up to the end of the path
     *
     * The calculations details in [CalculationHelper]
     *
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedFraction =
            (animator.getAnimatedValue() as Float / 100) // the animator runs from 0 to 100, recover the fraction
        // With a linear interpolator, fraction 0.25 gives an alpha factor of 0.75, so the
        // travelled part fades out as the animation advances.
        val animatedFractionAlpha: Float =
            1 - colorAlphaInterpolator.getInterpolation(animatedFraction) // get the alpha fraction of the [PolylineOptions.color], and make 1 - animatedFraction since we are removing section by section

        // distance along the path reached so far, used to split the points between both polylines
        val distanceTravelled = totalPathDistance * animatedFraction
        // Gives the points up to the distance travelled and the index of the next path point. The
        // static polyline starts from that index.
        val (toPolylineFirst, nextSectionIndex) = CalculationHelper.polylineUntilSection(
            map,
            points,
            legs,
            distanceTravelled
        )

        run {
            val dynamicPolylineOptionsCopy =
                dynamicPolylineOptions.copyPolylineOptions().apply {
                    color = color.adjustAlpha(animatedFractionAlpha)
                    zIndex = 1f
                    addAll(toPolylineFirst)
                }

            renderDynamicPolylineOnMap(dynamicPolylineOptionsCopy)
        }

        run {
            val staticPolylineOptionsCopy = staticPolylineOptions.copyPolylineOptions().apply {
                zIndex = 1f
                // Yields an empty list once nextSectionIndex reaches points.size, at the end of
                // the path.
                addAll(points.subList(nextSectionIndex, points.size))
            }

            renderStaticPolylineOnMap(staticPolylineOptionsCopy)
        }
    }

    fun Int.adjustAlpha(factor: Float): Int {
        // Only alpha changes. For example, alpha 255 with factor 0.5 gives 127.5, which rounds to
        // 128, and red, green and blue stay the same.
        val alpha = (Color.alpha(this) * factor).roundToInt()
        val red = Color.red(this)
        val green = Color.green(this)
        val blue = Color.blue(this)
        return Color.argb(alpha, red, green, blue)
    }
}
