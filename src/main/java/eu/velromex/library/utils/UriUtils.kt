/*
 * Extension functions on Uri that read metadata and content through the context's ContentResolver.
 * getFileName takes the display name from a cursor query and the extension from the MIME type. It
 * falls back to the name "temp_file" and to "jpeg" when those are missing. getFileContent reads
 * the whole stream into memory and returns an empty array when no stream can be opened.
 */
package eu.velromex.library.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import eu.velromex.library.system.logging.Logger
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * Maps the resolver's MIME type to an extension, for example image/png to png; a null or unknown
 * type gives "jpeg".
 */
fun Uri.getFileExtension(context: Context): String {
    return MimeTypeMap
        .getSingleton()
        .getExtensionFromMimeType(
            context
                .contentResolver
                .getType(this)
        ) ?: "jpeg"
}

fun Uri.getFileContentType(context: Context): String? {
    return context
        .contentResolver
        .getType(this)
}

/**
 * With no display name the result is "temp_file" plus the extension, for example temp_file.jpeg. A
 * name without a dot gets the extension appended, so "scan" with type application/pdf becomes
 * scan.pdf. Otherwise the name is kept as it is.
 */
fun Uri.getFileName(context: Context): String {
    val contentResolverName = getFileNameFromCursor(context)
    return if (contentResolverName == null) {
        val extension = getFileExtension(context)
        "temp_file${extension?.let { ".$it" } ?: ""}"
    } else if (!contentResolverName.contains(".")) {
        "$contentResolverName.${getFileExtension(context)}"
    } else {
        contentResolverName
    }
}

/**
 * Queries only the DISPLAY_NAME column and returns null when there is no cursor, no row or no such
 * column.
 */
fun Uri.getFileNameFromCursor(context: Context): String? {
    val fileCursor: Cursor? = context
        .contentResolver
        .query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
    var fileName: String? = null
    if (fileCursor != null && fileCursor.moveToFirst()) {
        val cIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (cIndex != -1) {
            fileName = fileCursor.getString(cIndex)
        }
    }
    fileCursor?.close()
    return fileName
}

/**
 * Opens a file descriptor to read its size, then reads the whole stream through a buffer. A
 * missing file is logged and gives an empty array, as does a null stream.
 */
fun Uri.getFileContent(context: Context): ByteArray {
    var attachmentInputStream: InputStream? = null
    try {
        val contentResolver = context.contentResolver

        var size = 0L
        try {
            val assetFileDescriptor = contentResolver.openFileDescriptor(this, "r")
            if (assetFileDescriptor != null) {
                size = assetFileDescriptor.statSize
                assetFileDescriptor.close()
            }
        } catch (ex: NullPointerException) {
            Logger.w("NullPointerException during file size calculation.")
            size = -1L
        } catch (ex: IOException) {
            Logger.w("could not retrieve file size for upload $this")
        }

        attachmentInputStream = contentResolver.openInputStream(this)
        if (attachmentInputStream != null) {
            if (size == -1L) {
                try {
                    attachmentInputStream.available()
                } catch (e: IOException) {
                    // ignored
                }
            }
            attachmentInputStream = BufferedInputStream(attachmentInputStream)
        }
    } catch (e: FileNotFoundException) {
        Logger.e("could not locate file for uploading:$this")
    }

    // use closes the stream after readBytes, even when reading throws.
    return attachmentInputStream?.use { it.readBytes() } ?: ByteArray(0)
}
