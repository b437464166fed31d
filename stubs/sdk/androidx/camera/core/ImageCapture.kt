// Stand-in for CameraX's ImageCapture use case. There is no camera, so every picture request
// ends in onError.
package androidx.camera.core

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import java.util.concurrent.Executor

class ImageCapture private constructor(val flashMode: Int) : UseCase() {

    /**
     * Options are ignored and onImageSaved is never called, unlike CameraX with a bound camera.
     */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            callback.onError(ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "No camera is bound", null))
        }
    }

    class OutputFileOptions private constructor(val contentResolver: ContentResolver, val saveCollection: Uri, val contentValues: ContentValues) {
        /**
         * CameraX also builds these from a File.
         */
        class Builder(private val resolver: ContentResolver, private val collection: Uri, private val values: ContentValues) {
            fun build() = OutputFileOptions(resolver, collection, values)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exc: ImageCaptureException)
    }

    class Builder {
        private var flashMode = FLASH_MODE_OFF

        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }

        fun build() = ImageCapture(flashMode)
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
