/*
 * Implements the common bitmap descriptor factory on top of Google's factory, wrapping each Google
 * descriptor in BitmapDescriptor.GmsBitmapDescriptor. Most methods pass their argument straight
 * through, but fromVector first renders a vector drawable to a bitmap itself. The companion keeps
 * a lazily created instance, which is what the platform-neutral factory hands out.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptor
import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptorFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory as GoogleBitmapDescriptorFactory

class GmsBitmapDescriptorFactory : BitmapDescriptorFactory {
    /**
     * Google's factory expects a hue in degrees from 0 up to 360, and like the other Google calls
     * here it needs the Maps SDK to be initialized first.
     */
    override fun defaultMarker(hue: Float): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.defaultMarker(hue))

    override fun defaultMarker(): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.defaultMarker())

    override fun fromAsset(assetName: String): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.fromAsset(assetName))

    override fun fromBitmap(bitmap: Bitmap): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.fromBitmap(bitmap))

    override fun fromFile(fileName: String): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.fromFile(fileName))

    override fun fromPath(absolutePath: String): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.fromPath(absolutePath))

    override fun fromResource(resourceId: Int): BitmapDescriptor =
        BitmapDescriptor.GmsBitmapDescriptor(GoogleBitmapDescriptorFactory.fromResource(resourceId))

    // Renders the vector drawable into a bitmap; null when the drawable can't be loaded
    override fun fromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        val drawable: Drawable? = ContextCompat.getDrawable(context, vectorResId)
        // Bounds must be set before drawing, since a drawable draws only inside its bounds. The
        // bitmap takes the drawable's intrinsic size, which must be positive, so a 24 by 24 icon
        // gives a 24 by 24 ARGB_8888 bitmap of 2304 bytes with its transparency kept.
        return drawable?.let { drw ->
            drw.setBounds(0, 0, drw.intrinsicWidth, drw.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                drw.intrinsicWidth,
                drw.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drw.draw(canvas)
            val bitmapDescriptor = GoogleBitmapDescriptorFactory.fromBitmap(bitmap)
            BitmapDescriptor.GmsBitmapDescriptor(bitmapDescriptor)
        }
    }

    companion object {
        /**
         * The volatile cache lets the getter read it without locking, and only an empty cache
         * leads into the synchronized block, where a factory is created and stored.
         */
        @Volatile
        private var cachedInstance: GmsBitmapDescriptorFactory? = null

        val instance: GmsBitmapDescriptorFactory
            @Throws(UnsupportedOperationException::class)
            get() = cachedInstance ?: synchronized(this) {
                GmsBitmapDescriptorFactory().also { cachedInstance = it }
            }
    }
}
