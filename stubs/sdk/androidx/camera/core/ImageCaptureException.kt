// Stand-in for CameraX's ImageCaptureException.
package androidx.camera.core

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause) {
    companion object {
        /**
         * CameraX defines this code as ImageCapture.ERROR_CAMERA_CLOSED, not here.
         */
        const val ERROR_CAMERA_CLOSED = 3
    }
}
