/*
 * Declares the camera change builders shared by both maps. get() picks the Google or Huawei
 * implementation from the service held by MobileServicesDetector, so it only works after a service
 * has been selected.
 */
package eu.velromex.library.utils.hmswrappers.maps.common

import android.graphics.Point
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.gms.GmsCameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsCameraUpdateFactory

/**
 * Builds camera changes; get() gives the factory of the service in use.
 */
interface CameraUpdateFactory {
    fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate
    fun newLatLng(latLng: LatLng): CameraUpdate
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate
    /**
     * Takes the north-east corner first, the reverse of the south-west then north-east order of
     * LatLngBounds.
     */
    fun newLatLngBounds(latLngNorthEast: LatLng, latLngSouthWest: LatLng, width: Int, height: Int, padding: Int): CameraUpdate
    fun newLatLngBounds(latLngNorthEast: LatLng, latLngSouthWest: LatLng, padding: Int): CameraUpdate
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate
    fun scrollBy(xPixel: Float, yPixel: Float): CameraUpdate
    fun zoomBy(amount: Float, focus: Point): CameraUpdate
    fun zoomBy(amount: Float): CameraUpdate
    fun zoomIn(): CameraUpdate
    fun zoomOut(): CameraUpdate
    fun zoomTo(zoom: Float): CameraUpdate

    companion object {
        /**
         * Reads the selected service on every call and throws UnsupportedOperationException when
         * none was selected. The when needs no else because MobileService has exactly two values.
         */
        @Throws(UnsupportedOperationException::class)
        fun get(): CameraUpdateFactory = when (MobileServicesDetector.getAvailableMobileService()) {
            MobileService.GMS -> GmsCameraUpdateFactory.instance
            MobileService.HMS -> HmsCameraUpdateFactory.instance
        }
    }
}
