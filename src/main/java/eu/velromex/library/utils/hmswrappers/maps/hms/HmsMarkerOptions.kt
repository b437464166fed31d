/*
 * Adapts Huawei marker options to the common MarkerOptions builder: each call changes the wrapped
 * Huawei options and returns this wrapper, so calls chain and HmsMap can hand the inner object to
 * Huawei. Positions are converted to Huawei's LatLng, and icon casts to the Huawei bitmap
 * descriptor wrapper, so a Google descriptor throws ClassCastException.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptor
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.options.MarkerOptions
import com.huawei.hms.maps.model.MarkerOptions as HuaweiMarkerOptions

class HmsMarkerOptions(val markerOptions: HuaweiMarkerOptions) : MarkerOptions {
    override fun position(latLng: LatLng) = apply { markerOptions.position(LatLng.toHmsLatLng(latLng)) }
    override fun anchor(u: Float, v: Float) = apply { markerOptions.anchor(u, v) }
    override fun rotation(rotation: Float) = apply { markerOptions.rotation(rotation) }
    override fun title(title: String?) = apply { markerOptions.title(title) }
    override fun snippet(snippet: String?) = apply { markerOptions.snippet(snippet) }
    override fun icon(icon: BitmapDescriptor) = apply {
        markerOptions.icon((icon as BitmapDescriptor.HmsBitmapDescriptor).bitmapDescriptor)
    }
}
