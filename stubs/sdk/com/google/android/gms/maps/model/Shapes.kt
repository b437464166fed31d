// Stand-in for play-services-maps' shape, pattern, image and overlay types. The app adds no circle,
// polygon, tile or ground overlay to a map (GoogleMap.addCircle and the like are never called):
// those types are only what the wrappers name, with the members they call.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

open class PatternItem
class Dash(@JvmField val length: Float) : PatternItem()
class Gap(@JvmField val length: Float) : PatternItem()
class Dot : PatternItem()

/** A marker image by its source (a bitmap, resource, asset, file or hue); the map draws markers as dots. */
class BitmapDescriptor internal constructor(val source: Any?)

object BitmapDescriptorFactory {
    fun defaultMarker() = BitmapDescriptor(null)
    fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
    fun fromAsset(assetName: String) = BitmapDescriptor(assetName)
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
    fun fromFile(fileName: String) = BitmapDescriptor(fileName)
    fun fromPath(absolutePath: String) = BitmapDescriptor(absolutePath)
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

/** The members that circles and polygons share. */
interface Shape {
    var isClickable: Boolean
    var fillColor: Int
    val id: String
    var strokeColor: Int
    var strokePattern: List<PatternItem>?
    var strokeWidth: Float
    var tag: Any?
    var isVisible: Boolean
    var zIndex: Float
    fun remove()
}

interface Circle : Shape {
    var center: LatLng
    var radius: Double
}

interface Polygon : Shape {
    var isGeodesic: Boolean
    var holes: List<List<LatLng>>
    var points: List<LatLng>
    var strokeJointType: Int
}

class CircleOptions {
    fun center(center: LatLng) = this
    fun clickable(clickable: Boolean) = this
    fun fillColor(color: Int) = this
    fun radius(radius: Double) = this
    fun strokeColor(color: Int) = this
    fun strokeWidth(width: Float) = this
    fun visible(visible: Boolean) = this
    fun zIndex(zIndex: Float) = this
    fun strokePattern(pattern: List<PatternItem>?) = this
}

class Tile(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray?)

fun interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField val NO_TILE = Tile(-1, -1, null)
    }
}

class TileOverlayOptions

class GroundOverlayOptions
