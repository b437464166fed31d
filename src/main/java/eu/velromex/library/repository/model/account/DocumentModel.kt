package eu.velromex.library.repository.model.account

import android.net.Uri

import java.io.Serializable

/**
 * Serializable so a whole document can be passed in one piece; expireTs and mandatoryTs are Int
 * timestamps. The uri is not Serializable, so it is left out and comes back null.
 */
data class DocumentModel(
    var type: DocumentType,
    var status: DocumentStatus,
    var expireTs: Int,
    @Transient var uri: Uri? = null,
    var willExpireSoon: Boolean = false,
    var mandatoryTs: Int = 0,
    var isMandatory: Boolean = false,
    var hasExpirationDate: Boolean = false
) : Serializable
