package eu.velromex.library.system.cloudstorage

import android.content.Context
import android.net.Uri
import com.android.volley.NetworkResponse
import com.android.volley.Response

/**
 * An upload to a pre-signed address: no headers but the content type.
 */
class NoAuthUploadUrlRequest(
    context: Context,
    fileUri: Uri,
    contentType: String,
    method: Int,
    uploadUrl: String,
    listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : UploadRequest(context, fileUri, emptyMap(), contentType, method, uploadUrl, listener, errorListener)
