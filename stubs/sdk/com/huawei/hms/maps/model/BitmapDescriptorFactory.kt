// Stand-in for Huawei HMS Maps' BitmapDescriptorFactory: describes marker images by their source.
package com.huawei.hms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    fun defaultMarker(): BitmapDescriptor = BitmapDescriptor()

    /**
     * The hue is ignored in this stub, unlike HMS Maps, whose default marker takes that colour.
     */
    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor()

    fun fromAsset(assetName: String): BitmapDescriptor = BitmapDescriptor(assetName = assetName)

    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)

    fun fromFile(fileName: String): BitmapDescriptor = BitmapDescriptor(fileName = fileName)

    fun fromPath(absolutePath: String): BitmapDescriptor = BitmapDescriptor(fileName = absolutePath)

    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(resourceId = resourceId)
}
