/*
 * Maps the integer status codes carried by documents to enum entries and to localized labels; from
 * is the entry point for raw codes, and localizedText picks one string resource per entry.
 */
package eu.velromex.library.repository.model.account

import android.content.Context

import eu.velromex.library.R

enum class DocumentStatus constructor(val value: Int) {
    None(0),
    Pending(1),
    Approved(2),
    Rejected(3),
    Expired(4),
    Uploading(5);

    fun localizedText(context: Context): String {
        val documentStatusTextResourceId = when(this) {
            None -> R.string.document_status_none
            Pending -> R.string.document_status_pending
            Approved -> R.string.document_status_approved
            Rejected -> R.string.document_status_rejected
            Expired -> R.string.document_status_expired
            Uploading -> R.string.document_status_uploading
        }
        return context.getString(documentStatusTextResourceId)
    }

    companion object {
        /**
         * Unmatched codes fall back to None rather than throwing, e.g. from(4) is Expired but
         * from(9) is None.
         */
        fun from(value: Int): DocumentStatus = entries.firstOrNull { it.value == value } ?: None
    }
}
