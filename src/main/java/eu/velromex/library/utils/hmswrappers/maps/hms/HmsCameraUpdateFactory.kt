/*
 * Builds common camera updates for Huawei maps by converting the common camera position, points
 * and bounds to Huawei types, calling Huawei's CameraUpdateFactory and wrapping the result in
 * CameraUpdate.HmsUpdate. That wrapper is what HmsMap.moveCamera and animateCamera cast to, so
 * updates from here only work with HmsMap. A single instance is created lazily behind the private
 * constructor.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import android.graphics.Point
import eu.velromex.library.utils.hmswrappers.maps.common.CameraPosition
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLngBounds
import com.huawei.hms.maps.CameraUpdateFactory as HuaweiCameraUpdateFactory
import com.huawei.hms.maps.model.LatLngBounds as HuaweiLatLngBounds

class HmsCameraUpdateFactory private constructor() : CameraUpdateFactory {

    override fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.newCameraPosition(CameraPosition.toHmsCameraPosition(cameraPosition)))

    override fun newLatLng(latLng: LatLng): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.newLatLng(LatLng.toHmsLatLng(latLng)))

    override fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.newLatLngBounds(LatLngBounds.toHmsLatLngBounds(bounds), padding))

    /**
     * Arguments come northeast first, but Huawei's LatLngBounds takes southwest and then
     * northeast, so the order is swapped: northeast (10, 20) and southwest (0, 5) become
     * HuaweiLatLngBounds((0, 5), (10, 20)). Width, height and padding go to Huawei unchanged.
     */
    override fun newLatLngBounds(latLngNorthEast: LatLng, latLngSouthWest: LatLng, width: Int, height: Int, padding: Int): CameraUpdate =
        CameraUpdate.HmsUpdate(
            HuaweiCameraUpdateFactory.newLatLngBounds(
                HuaweiLatLngBounds(LatLng.toHmsLatLng(latLngSouthWest), LatLng.toHmsLatLng(latLngNorthEast)),
                width, height, padding
            )
        )

    /**
     * Same swap as above, with only the padding passed on.
     */
    override fun newLatLngBounds(latLngNorthEast: LatLng, latLngSouthWest: LatLng, padding: Int): CameraUpdate =
        CameraUpdate.HmsUpdate(
            HuaweiCameraUpdateFactory.newLatLngBounds(
                HuaweiLatLngBounds(LatLng.toHmsLatLng(latLngSouthWest), LatLng.toHmsLatLng(latLngNorthEast)),
                padding
            )
        )

    override fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.newLatLngZoom(LatLng.toHmsLatLng(latLng), zoom))

    override fun scrollBy(xPixel: Float, yPixel: Float): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.scrollBy(xPixel, yPixel))

    /**
     * The focus is a screen Point passed to Huawei unchanged, with no coordinate conversion.
     */
    override fun zoomBy(amount: Float, focus: Point): CameraUpdate =
        CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.zoomBy(amount, focus))

    override fun zoomBy(amount: Float): CameraUpdate = CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.zoomBy(amount))

    override fun zoomIn(): CameraUpdate = CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.zoomIn())

    override fun zoomOut(): CameraUpdate = CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.zoomOut())

    /**
     * zoomBy is relative and zoomTo absolute: from zoom 10, zoomBy(2f) aims at zoom 12, while
     * zoomTo(2f) aims at zoom 2.
     */
    override fun zoomTo(zoom: Float): CameraUpdate = CameraUpdate.HmsUpdate(HuaweiCameraUpdateFactory.zoomTo(zoom))

    companion object {
        val instance: HmsCameraUpdateFactory by lazy { HmsCameraUpdateFactory() }
    }
}
