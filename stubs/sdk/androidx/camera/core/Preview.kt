// Stand-in for CameraX's Preview use case. No frames are produced.
package androidx.camera.core

import android.view.Surface

class Preview private constructor() : UseCase() {
    var surfaceProvider: SurfaceProvider? = null
        private set

    val targetRotation: Int = Surface.ROTATION_0

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    interface SurfaceProvider

    class Builder {
        fun build() = Preview()
    }
}
