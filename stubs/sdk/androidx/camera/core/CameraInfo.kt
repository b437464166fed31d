// Stand-in for CameraX's CameraInfo.
package androidx.camera.core

import androidx.lifecycle.LiveData

interface CameraInfo {
    fun hasFlashUnit(): Boolean
    val torchState: LiveData<Int>
}
