package eu.velromex.library.utils.hmswrappers.maps.common

import com.google.android.gms.maps.CameraUpdate as GmsCameraUpdate
import com.huawei.hms.maps.CameraUpdate as HmsCameraUpdate

/**
 * A camera change built by CameraUpdateFactory for the map of the service in use.
 */
sealed class CameraUpdate {
    class GmsUpdate(val cameraUpdate: GmsCameraUpdate) : CameraUpdate()
    class HmsUpdate(val cameraUpdate: HmsCameraUpdate) : CameraUpdate()
}
