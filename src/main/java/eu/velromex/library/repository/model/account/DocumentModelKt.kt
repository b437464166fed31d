/*
 * Converts network DTOs into DocumentModel field by field, resolving type and status through the
 * enums' from functions and parsing url into a Uri only when it is non-null; a null list stays
 * null.
 */
package eu.velromex.library.repository.model.account

import android.net.Uri

import eu.velromex.library.network.dto.registration.DocumentModelDto

fun DocumentModelDto.toDocumentModel(): DocumentModel {
    return DocumentModel(
        DocumentType.from(this.type),
        DocumentStatus.from(this.status),
        this.expireTs,
        this.url?.let { Uri.parse(it) },
        this.willExpireSoon,
        this.mandatoryTs,
        this.isMandatory,
        this.hasExpirationDate
    )
}

fun List<DocumentModelDto>?.toDocumentsModelList(): List<DocumentModel>? {
    return this?.map { it.toDocumentModel() }
}
