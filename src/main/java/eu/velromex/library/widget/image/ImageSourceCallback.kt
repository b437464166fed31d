/*
 * Receives the chosen image source, or one whose permission was refused.
 */
package eu.velromex.library.widget.image

interface ImageSourceCallback {
    fun onImageSourceSelected(imageSource: ImageSource)
    fun onPermissionDenied(imageSource: ImageSource)
}
