/*
 * Draws an animated route. project turns the lat/lng list into a screen-space path, draw strokes
 * the whole path and then a moving segment on top, and the animator advances that segment.
 * RouteOverlayView owns the polylines, and the Builder's create adds one to the view, which starts
 * its animation. project must run again after each camera move, because the path holds screen
 * pixels.
 */
package eu.velromex.client.utils.trail

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.animation.LinearInterpolator
import eu.velromex.library.utils.hmswrappers.maps.common.CameraPosition
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Projection

/**
 * A route on a [RouteOverlayView]: the whole path in the bottom colour, and a stretch in the top
 * colour that runs along it from start to end.
 */
class OverlayPolyline private constructor(
    private val view: RouteOverlayView,
    val routeType: RouteOverlayView.RouteType,
    val cameraPosition: CameraPosition?,
    private val latLngs: List<LatLng>,
    bottomLayerColor: Int,
    topLayerColor: Int
) {
    /**
     * Screen-space path of the whole route, rebuilt by project.
     */
    private val path = Path()
    /**
     * Reused on every frame for the moving segment.
     */
    private val topPath = Path()
    private val measure = PathMeasure()
    /**
     * Fraction of the path length where the moving segment ends, from 0 to 1.
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    private val bottomPaint = strokePaint(bottomLayerColor)
    private val topPaint = strokePaint(topLayerColor)

    private fun strokePaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        // Converts the width from dp to pixels; for example, 4 dp at density 2.0 gives 8 px.
        strokeWidth = STROKE_DP * view.resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    internal fun project(projection: Projection) {
        path.reset()
        latLngs.forEachIndexed { index, latLng ->
            val point = projection.toScreenLocation(latLng)
            // The first point starts the path, and each later point extends it with a straight
            // line. An empty list leaves the path empty.
            if (index == 0) path.moveTo(point.x.toFloat(), point.y.toFloat())
            else path.lineTo(point.x.toFloat(), point.y.toFloat())
        }
    }

    internal fun draw(canvas: Canvas) {
        canvas.drawPath(path, bottomPaint)
        // The path is measured again on every frame, because project may have changed it.
        measure.setPath(path, false)
        val length = measure.length
        topPath.reset()
        // The segment covers TOP_SHARE of the length and ends at progress. For example, progress
        // 0.5 on a 1000 px path draws from 200 px to 500 px; near the start the segment is clipped
        // at 0.
        measure.getSegment((progress - TOP_SHARE).coerceAtLeast(0f) * length, progress * length, topPath, true)
        canvas.drawPath(topPath, topPaint)
    }

    internal fun startAnimation(target: RouteOverlayView) {
        // Stopping first keeps a single animator per polyline when it is started twice.
        stopAnimation()
        // The value runs to 1 + TOP_SHARE while progress is capped at 1. This holds the segment at
        // 0.7 to 1 of the route for the last 0.3/1.3 of each 2500 ms cycle, about 577 ms, before
        // it restarts from the start.
        animator = ValueAnimator.ofFloat(0f, 1f + TOP_SHARE).apply {
            duration = ANIMATION_MS
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                progress = (it.animatedValue as Float).coerceAtMost(1f)
                target.invalidate()
            }
            start()
        }
    }

    internal fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    /**
     * Removal goes through the view, so the animation stops and the route leaves the list
     * together.
     */
    fun remove() {
        view.removeRoute(this)
    }

    class Builder(private val view: RouteOverlayView) {
        private var routeType = RouteOverlayView.RouteType.PATH
        private var cameraPosition: CameraPosition? = null
        private var projection: Projection? = null
        private var latLngs: List<LatLng> = emptyList()
        private var bottomLayerColor = Color.GRAY
        private var topLayerColor = Color.BLACK

        fun setRouteType(routeType: RouteOverlayView.RouteType) = apply { this.routeType = routeType }
        fun setCameraPosition(cameraPosition: CameraPosition) = apply { this.cameraPosition = cameraPosition }
        fun setProjection(projection: Projection) = apply { this.projection = projection }
        /**
         * The list is copied, so later changes by the caller do not reach the route.
         */
        fun setLatLngs(latLngs: List<LatLng>) = apply { this.latLngs = latLngs.toList() }
        fun setBottomLayerColor(color: Int) = apply { bottomLayerColor = color }
        fun setTopLayerColor(color: Int) = apply { topLayerColor = color }

        /**
         * Projects at once only if a projection was given. Otherwise the path stays empty until
         * the view's onCameraMove projects it.
         */
        fun create(): OverlayPolyline =
            OverlayPolyline(view, routeType, cameraPosition, latLngs, bottomLayerColor, topLayerColor).also { polyline ->
                projection?.let { polyline.project(it) }
                view.addRoute(polyline)
            }
    }

    private companion object {
        const val STROKE_DP = 4f
        const val TOP_SHARE = 0.3f
        const val ANIMATION_MS = 2500L
    }
}
