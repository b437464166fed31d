// Stand-in for play-services-maps' SupportMapFragment (the real one draws through Google Play
// services, which this host lacks): its view is a plain map surface that draws the map's polylines
// and markers on a light ground and moves the camera when it is dragged; getMapAsync hands out the
// GoogleMap once the view exists.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.Fragment

open class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapSurface(inflater.context).also { surface ->
            map = surface.map
            waiting.forEach { callback -> surface.post { callback.onMapReady(surface.map) } }
            waiting.clear()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    /** Runs [callback] on the main thread with the map, once the view is made. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        map?.let { Handler(Looper.getMainLooper()).post { callback.onMapReady(it) } } ?: waiting.add(callback)
    }

    private class MapSurface(context: Context) : View(context) {
        val map = GoogleMap(this)
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val slop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        private var lastX = 0f
        private var lastY = 0f
        private var dragged = false

        init {
            setBackgroundColor(Color.rgb(236, 234, 228))
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> if (map.uiSettings.isScrollGesturesEnabled) {
                    if (!dragged) map.gestureStarted()
                    dragged = true
                    map.move(CameraUpdateFactory.scrollBy(lastX - event.x, lastY - event.y))
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    if (dragged) map.cameraIdle() else if (event.actionMasked == MotionEvent.ACTION_UP) map.tap(event.x, event.y, slop * 2)
            }
            return true
        }

        override fun onDraw(canvas: Canvas) {
            val projection = map.projection
            map.polylines.forEach { line ->
                paint.color = line.color
                paint.strokeWidth = line.width
                line.points.map { projection.toScreenLocation(it) }.zipWithNext { a, b ->
                    canvas.drawLine(a.x.toFloat(), a.y.toFloat(), b.x.toFloat(), b.y.toFloat(), paint)
                }
            }
            paint.color = Color.DKGRAY
            map.markers.forEach { projection.toScreenLocation(it.position).run { canvas.drawCircle(x.toFloat(), y.toFloat(), slop, paint) } }
        }
    }
}
