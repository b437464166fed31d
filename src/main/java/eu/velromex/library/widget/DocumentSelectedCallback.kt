/*
 * Receives a picked document's Uri and type, or the image source whose permission was refused.
 */
package eu.velromex.library.widget

import android.net.Uri
import eu.velromex.library.repository.model.account.DocumentType
import eu.velromex.library.widget.image.ImageSource

interface DocumentSelectedCallback {
    fun onDocumentSelected(uri: Uri, documentType: DocumentType)
    fun onPermissionDenied(imageSource: ImageSource)
}
