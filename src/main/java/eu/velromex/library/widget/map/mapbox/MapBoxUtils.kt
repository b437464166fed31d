/*
 * Geometry helpers for the Mapbox map on a sphere of radius 6,371,000 m. They convert between
 * Location and GeoJSON Point, turn drawables into bitmaps, build circle polygons, compute bearings
 * and find the nearest point of a route. Distances use the haversine formula, and circle rings use
 * the destination-point formula, both in meters.
 */
package eu.velromex.library.widget.map.mapbox

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

private const val EARTH_RADIUS = 6_371_000.0
private const val CIRCLE_STEPS = 64

fun Location.toPoint(): Point = Point.fromLngLat(longitude, latitude)

fun Point.toLocation(): Location = Location("route").also {
    it.latitude = latitude()
    it.longitude = longitude()
}

/**
 * Returns the drawable's own bitmap when it has one. A drawable without an intrinsic size gives
 * null. Any other drawable is drawn at its intrinsic size into a new ARGB_8888 bitmap, which also
 * resets its bounds.
 */
fun Drawable.getBitmap(): Bitmap? {
    if (this is BitmapDrawable && bitmap != null) return bitmap
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return null
    return Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
}

object MapBoxUtils {

    /**
     * Each ring has CIRCLE_STEPS + 1 = 65 points, because bearings 0 and 360 give the same point
     * and so close the ring, as GeoJSON polygons need.
     */
    fun getCirclesFeatureCollection(circles: List<CircleSpecs>): FeatureCollection =
        FeatureCollection.fromFeatures(circles.map { circle ->
            val ring = (0..CIRCLE_STEPS).map { step -> destination(circle.latitude, circle.longitude, circle.radius, 360.0 * step / CIRCLE_STEPS) }
            Feature.fromGeometry(Polygon.fromLngLats(listOf(ring)))
        })

    /**
     * Index -1 when the route is empty; otherwise the nearest point on the route's segments.
     */
    fun getRouteClosestPointFrom(point: Point, route: List<Point>): RouteClosestPoint {
        if (route.isEmpty()) return RouteClosestPoint(-1, point.latitude(), point.longitude(), Double.MAX_VALUE)
        // Starts from the first vertex, so a one-point route returns index 0 and its distance.
        // Each segment then projects the point with longitudes scaled by the cosine of the point's
        // latitude, and t is clamped to the segment.
        var best = RouteClosestPoint(0, route[0].latitude(), route[0].longitude(), distance(point, route[0]))
        val metersPerLon = cos(Math.toRadians(point.latitude()))
        for (i in 0 until route.size - 1) {
            val a = route[i]
            val b = route[i + 1]
            val dx = (b.longitude() - a.longitude()) * metersPerLon
            val dy = b.latitude() - a.latitude()
            val length = dx * dx + dy * dy
            val t = if (length == 0.0) 0.0
            else (((point.longitude() - a.longitude()) * metersPerLon * dx + (point.latitude() - a.latitude()) * dy) / length).coerceIn(0.0, 1.0)
            val closest = Point.fromLngLat(a.longitude() + (b.longitude() - a.longitude()) * t, a.latitude() + (b.latitude() - a.latitude()) * t)
            val meters = distance(point, closest)
            if (meters < best.distanceToRoute) {
                // The index is the segment's start, or its end when the projection clamps there.
                // Only a strictly smaller distance replaces the best, so ties keep the earlier
                // segment.
                best = RouteClosestPoint(if (t == 1.0) i + 1 else i, closest.latitude(), closest.longitude(), meters)
            }
        }
        return best
    }

    /**
     * The heading from [from] to [to] in degrees clockwise from north, 0 to 360.
     */
    fun getSegmentHeading(from: Point, to: Point): Double {
        val lat1 = Math.toRadians(from.latitude())
        val lat2 = Math.toRadians(to.latitude())
        val dLon = Math.toRadians(to.longitude() - from.longitude())
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        // Due east along the equator gives y = sin dLon and x = 0, so atan2 yields 90. Adding 360
        // before the modulo turns westward results such as -90 into 270.
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    private fun distance(a: Point, b: Point): Double {
        val dLat = Math.toRadians(b.latitude() - a.latitude())
        val dLon = Math.toRadians(b.longitude() - a.longitude())
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.latitude())) * cos(Math.toRadians(b.latitude())) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(h))
    }

    private fun destination(lat: Double, lon: Double, meters: Double, bearing: Double): Point {
        val angle = meters / EARTH_RADIUS
        val lat1 = Math.toRadians(lat)
        val heading = Math.toRadians(bearing)
        val lat2 = asin(sin(lat1) * cos(angle) + cos(lat1) * sin(angle) * cos(heading))
        val lon2 = Math.toRadians(lon) + atan2(sin(heading) * sin(angle) * cos(lat1), cos(angle) - sin(lat1) * sin(lat2))
        return Point.fromLngLat(Math.toDegrees(lon2), Math.toDegrees(lat2))
    }
}
