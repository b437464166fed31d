/*
 * Where an image comes from; NONE means no source was chosen.
 */
package eu.velromex.library.widget.image

enum class ImageSource {
    CAMERA, GALLERY, DOCUMENT, NONE
}
