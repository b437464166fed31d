/*
 * Wraps one Volley request around a file upload. The file is read through the content resolver
 * only when Volley asks for the body, and the raw NetworkResponse goes to the listener without
 * parsing.
 */
package eu.velromex.library.system.cloudstorage

import android.content.Context
import android.net.Uri
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

/**
 * Sends the content of a local file as the body of the request, with the given headers.
 */
open class UploadRequest(
    private val context: Context,
    private val fileUri: Uri,
    private val requestHeaders: Map<String, String>,
    private val contentType: String,
    method: Int,
    uploadUrl: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(method, uploadUrl, errorListener) {

    init {
        // Uploads are never answered from Volley's cache or stored in it.
        setShouldCache(false)
    }

    /**
     * The content type is not part of this map; Volley takes it from getBodyContentType.
     */
    override fun getHeaders(): Map<String, String> = requestHeaders

    override fun getBodyContentType() = contentType

    /**
     * Reads the whole file into memory; when no stream is opened, an empty body is sent.
     */
    override fun getBody(): ByteArray =
        context.contentResolver.openInputStream(fileUri)?.use { it.readBytes() } ?: ByteArray(0)

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) = listener.onResponse(response)
}
