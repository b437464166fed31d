/*
 * Receives the picked image's Uri, or the source whose permission was refused.
 */
package eu.velromex.library.widget.image

import android.net.Uri

interface ImageSelectedCallback {
    fun onImageSelected(imageUri: Uri)
    fun onPermissionDenied(source: ImageSource)
}
