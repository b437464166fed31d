/*
 * Owns the route polylines. On each camera move it projects them through the map from the
 * provider, and it draws them in insertion order, later routes over earlier ones.
 */
package eu.velromex.client.utils.trail

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import java.lang.ref.WeakReference

/**
 * Draws routes over the map view; they are projected to screen points again on every camera move.
 */
class RouteOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class RouteType { PATH }

    /**
     * The provider is called on each camera move. A null provider or a cleared reference skips the
     * update.
     */
    private var mapProvider: (() -> WeakReference<Map>)? = null
    private val routes = mutableListOf<OverlayPolyline>()

    fun addGoogleMapProvider(provider: () -> WeakReference<Map>) {
        mapProvider = provider
    }

    internal fun addRoute(route: OverlayPolyline) {
        routes.add(route)
        route.startAnimation(this)
        invalidate()
    }

    internal fun removeRoute(route: OverlayPolyline) {
        route.stopAnimation()
        routes.remove(route)
        invalidate()
    }

    fun removeRoutes() {
        // Iterates over a copy, because removeRoute changes the list.
        routes.toList().forEach { removeRoute(it) }
    }

    fun stopAllAnimation() {
        // Animations stop, but the routes stay in the list and are still drawn.
        routes.forEach { it.stopAnimation() }
    }

    fun onCameraMove() {
        val projection = mapProvider?.invoke()?.get()?.projection ?: return
        routes.forEach { it.project(projection) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        routes.forEach { it.draw(canvas) }
    }
}
