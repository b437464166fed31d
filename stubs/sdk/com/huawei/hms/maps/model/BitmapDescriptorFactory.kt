// Stand-in for Huawei HMS Maps' BitmapDescriptorFactory: builds marker images from bitmaps,
// files, assets or resources.
package com.huawei.hms.maps.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapDescriptorFactory {
    fun defaultMarker(): BitmapDescriptor = BitmapDescriptor(null)

    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(null)

    fun fromAsset(assetName: String): BitmapDescriptor =
        BitmapDescriptor(javaClass.classLoader?.getResourceAsStream("assets/$assetName")?.use { BitmapFactory.decodeStream(it) })

    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)

    fun fromFile(fileName: String): BitmapDescriptor = BitmapDescriptor(BitmapFactory.decodeFile(fileName))

    fun fromPath(absolutePath: String): BitmapDescriptor = BitmapDescriptor(BitmapFactory.decodeFile(absolutePath))

    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(null, resourceId)
}
