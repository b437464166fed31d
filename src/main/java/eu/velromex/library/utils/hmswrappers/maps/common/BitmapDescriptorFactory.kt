/*
 * Declares the marker image builders for both services. instance() returns the factory held by the
 * object in the maps.factory package and is declared to throw UnsupportedOperationException.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import android.content.Context
import android.graphics.Bitmap

/**
 * Builds marker images; instance() gives the factory of the service in use.
 */
interface BitmapDescriptorFactory {
    fun defaultMarker(hue: Float): BitmapDescriptor
    fun defaultMarker(): BitmapDescriptor
    fun fromAsset(assetName: String): BitmapDescriptor
    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor
    fun fromFile(fileName: String): BitmapDescriptor
    fun fromPath(absolutePath: String): BitmapDescriptor
    fun fromResource(resourceId: Int): BitmapDescriptor
    /**
     * This is the only builder that may return null, so callers must handle a missing image.
     */
    fun fromVector(context: Context, vectorResId: Int): BitmapDescriptor?

    companion object {
        @Throws(UnsupportedOperationException::class)
        fun instance(): BitmapDescriptorFactory =
            eu.velromex.library.utils.hmswrappers.maps.factory.BitmapDescriptorFactory.bitmapDescriptorFactory
    }
}
