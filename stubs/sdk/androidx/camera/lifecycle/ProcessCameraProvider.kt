// Stand-in for CameraX's ProcessCameraProvider (camera-lifecycle is not served). This machine has
// no camera, so binding fails as CameraX does when no camera matches the selector.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImmediateFuture
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, useCaseGroup: UseCaseGroup): Camera =
        throw IllegalArgumentException("No available camera can be found")

    fun unbindAll() {}

    companion object {
        private val sharedInstance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context) = ImmediateFuture(sharedInstance)
    }
}
