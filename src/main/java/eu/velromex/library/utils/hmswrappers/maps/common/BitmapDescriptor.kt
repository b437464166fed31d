/*
 * Wraps a Google or Huawei marker image. Because the class is sealed, a when over it needs only
 * these two cases to reach the platform image.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.model.BitmapDescriptor as GoogleBitmapDescriptor
import com.huawei.hms.maps.model.BitmapDescriptor as HuaweiBitmapDescriptor

/**
 * A marker image of the service in use.
 */
sealed class BitmapDescriptor {
    class GmsBitmapDescriptor(val bitmapDescriptor: GoogleBitmapDescriptor) : BitmapDescriptor()
    class HmsBitmapDescriptor(val bitmapDescriptor: HuaweiBitmapDescriptor) : BitmapDescriptor()
}
