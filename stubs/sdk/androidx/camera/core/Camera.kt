// Stand-in for CameraX's Camera (androidx.camera:camera-core is not served; a camera is a device).
package androidx.camera.core

interface Camera {
    val cameraControl: CameraControl
    val cameraInfo: CameraInfo
}
