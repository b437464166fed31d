/*
 * Implements the common camera update factory with Google's CameraUpdateFactory, turning the
 * library's LatLng, bounds and camera position types into Google ones and wrapping each result in
 * CameraUpdate.GmsUpdate. The private constructor leaves the companion's instance as the only way
 * to get an object, which is created on the first read and cached in a volatile field.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import android.graphics.Point

import eu.velromex.library.utils.hmswrappers.maps.common.CameraPosition
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory as GoogleCameraUpdateFactory
import com.google.android.gms.maps.model.LatLng as GoogleLatLng
import com.google.android.gms.maps.model.LatLngBounds as GoogleLatLngBounds

class GmsCameraUpdateFactory private constructor() : CameraUpdateFactory {

    override fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newCameraPosition(
                CameraPosition.toGmsCameraPosition(cameraPosition)
            )
        )

    /**
     * Only latitude and longitude are copied. GoogleLatLng clamps latitude to -90..90 and wraps
     * longitude, so 190 becomes -170.
     */
    override fun newLatLng(latLng: LatLng): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newLatLng(
                GoogleLatLng(
                    latLng.latitude,
                    latLng.longitude
                )
            )
        )

    /**
     * Padding is in pixels and is kept clear on every edge of the map view when the bounds are
     * fitted.
     */
    override fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newLatLngBounds(
                LatLngBounds.toGmsLatLngBounds(bounds),
                padding
            )
        )

    /**
     * The common signature takes the north-east corner first, but GoogleLatLngBounds takes
     * south-west and then north-east, so the arguments are swapped here: with south-west (10, 20)
     * and north-east (12, 24), Google gets (10, 20) first. Its constructor rejects a south-west
     * latitude above the north-east one. Width and height give the box in pixels, for use before
     * the map has been laid out.
     */
    override fun newLatLngBounds(
        latLngNorthEast: LatLng,
        latLngSouthWest: LatLng,
        width: Int,
        height: Int,
        padding: Int
    ): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newLatLngBounds(
                GoogleLatLngBounds(
                    GoogleLatLng(
                        latLngSouthWest.latitude,
                        latLngSouthWest.longitude
                    ),
                    GoogleLatLng(
                        latLngNorthEast.latitude,
                        latLngNorthEast.longitude
                    )
                ),
                width,
                height,
                padding
            )
        )

    /**
     * Same corner swap as above, but with no explicit size.
     */
    override fun newLatLngBounds(
        latLngNorthEast: LatLng,
        latLngSouthWest: LatLng,
        padding: Int
    ): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newLatLngBounds(
                GoogleLatLngBounds(
                    GoogleLatLng(latLngSouthWest.latitude, latLngSouthWest.longitude),
                    GoogleLatLng(latLngNorthEast.latitude, latLngNorthEast.longitude)
                ),
                padding
            )
        )

    override fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate =
        CameraUpdate.GmsUpdate(
            GoogleCameraUpdateFactory.newLatLngZoom(
                GoogleLatLng(latLng.latitude, latLng.longitude),
                zoom
            )
        )

    /**
     * The pixel offsets pan the camera, where positive x moves right and positive y moves down.
     */
    override fun scrollBy(xPixel: Float, yPixel: Float): CameraUpdate =
        CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.scrollBy(xPixel, yPixel))

    /**
     * The focus is a screen pixel that stays fixed while the camera zooms by the given number of
     * levels.
     */
    override fun zoomBy(amount: Float, focus: Point): CameraUpdate =
        CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.zoomBy(amount, focus))

    override fun zoomBy(amount: Float): CameraUpdate =
        CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.zoomBy(amount))

    override fun zoomIn(): CameraUpdate = CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.zoomIn())

    override fun zoomOut(): CameraUpdate = CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.zoomOut())

    /**
     * Sets an absolute zoom level, unlike zoomBy, which adds to the current one.
     */
    override fun zoomTo(zoom: Float): CameraUpdate =
        CameraUpdate.GmsUpdate(GoogleCameraUpdateFactory.zoomTo(zoom))

    companion object {
        @Volatile
        private var cachedInstance: GmsCameraUpdateFactory? = null

        val instance: GmsCameraUpdateFactory
            @Throws(UnsupportedOperationException::class)
            get() = cachedInstance ?: synchronized(this) {
                GmsCameraUpdateFactory().also { cachedInstance = it }
            }
    }
}
