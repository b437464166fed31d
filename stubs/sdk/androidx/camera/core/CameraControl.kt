// Stand-in for CameraX's CameraControl.
package androidx.camera.core

interface CameraControl {
    fun enableTorch(torch: Boolean): ImmediateFuture<Void?>
}
