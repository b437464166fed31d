// Stand-in for CameraX's ViewPort: the visible part of the camera frame.
package androidx.camera.core

import android.util.Rational

class ViewPort private constructor(val aspectRatio: Rational, val rotation: Int) {
    class Builder(private val aspectRatio: Rational, private val rotation: Int) {
        fun build() = ViewPort(aspectRatio, rotation)
    }
}
