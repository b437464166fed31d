/*
 * Creates common bitmap descriptors for Huawei maps: each method calls Huawei's
 * BitmapDescriptorFactory and wraps the result in BitmapDescriptor.HmsBitmapDescriptor, the type
 * HmsMarkerOptions.icon casts to. The constructor is private, so the single lazily created
 * instance is the way in.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptor
import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptorFactory
import com.huawei.hms.maps.model.BitmapDescriptorFactory as HuaweiBitmapDescriptorFactory

class HmsBitmapDescriptorFactory private constructor() : BitmapDescriptorFactory {
    override fun defaultMarker(hue: Float): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.defaultMarker(hue))

    override fun defaultMarker(): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.defaultMarker())

    override fun fromAsset(assetName: String): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromAsset(assetName))

    override fun fromBitmap(bitmap: Bitmap): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromBitmap(bitmap))

    override fun fromFile(fileName: String): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromFile(fileName))

    override fun fromPath(absolutePath: String): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromPath(absolutePath))

    override fun fromResource(resourceId: Int): BitmapDescriptor =
        BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromResource(resourceId))

    // Renders the vector drawable at its intrinsic size; null when the drawable can't be loaded
    override fun fromVector(context: Context, vectorResId: Int): BitmapDescriptor? =
        ContextCompat.getDrawable(context, vectorResId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The drawable needs a positive intrinsic size: a drawable without one reports -1, and
            // createBitmap throws IllegalArgumentException for a width or height below 1.
            // ARGB_8888 keeps the drawable's transparency.
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            // The canvas draws into the bitmap itself, and the bounds set above make the drawable
            // fill it exactly.
            drawable.draw(Canvas(bitmap))
            BitmapDescriptor.HmsBitmapDescriptor(HuaweiBitmapDescriptorFactory.fromBitmap(bitmap))
        }

    companion object {
        /**
         * by lazy defaults to synchronized creation, so concurrent first reads still get one
         * instance.
         */
        val instance: HmsBitmapDescriptorFactory by lazy { HmsBitmapDescriptorFactory() }
    }
}
