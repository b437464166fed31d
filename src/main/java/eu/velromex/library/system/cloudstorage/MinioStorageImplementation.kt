/*
 * Uploads local files to an S3-compatible server with HTTP PUT requests sent through Volley, and
 * exposes each upload as an RxJava Single or Completable. uploadFile builds the object path from
 * the file type's bucket and folder, signs the request with an HMAC-SHA1 Authorization header and
 * emits the full file URL when the server replies. uploadFileToTargetUrl sends a file to a
 * caller-given URL with no signature. Each upload creates its own request queue and stops it in
 * the response and error callbacks.
 */
package eu.velromex.library.system.cloudstorage

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Base64
import android.webkit.URLUtil

import com.android.volley.Request
import com.android.volley.toolbox.Volley

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.system.cloudstorage.CloudStorageService.FileType
import eu.velromex.library.network.exceptions.InvalidUriException
import eu.velromex.library.system.security.Keys
import eu.velromex.library.utils.getFileContentType
import eu.velromex.library.utils.getFileExtension

import io.reactivex.Completable
import io.reactivex.Single

import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

class MinioStorageImplementation(val velroMexConfig: VelroMexConfig) : CloudStorageService {
    companion object {
        const val minioUrl = "https://files.rideshare.example:44331"
    }

    /**
     * The string to sign joins, with newlines, the method, an empty Content-MD5 line, the content
     * type, the date and the "/bucket/key" resource. Its Base64 HMAC-SHA1 under the secret key
     * goes into the Authorization header with the access key. The server rebuilds the same string,
     * so the Date and Content-Type headers must equal the signed values.
     */
    private fun generateAwsSignatureHeaders(bucket: String, fileName: String, contentType: String): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        val dtf = DateTimeFormat.forPattern("EEE', 'dd' 'MMM' 'yyyy' 'HH:mm:ss' 'Z").withLocale(Locale.US)
        // The US locale keeps day and month names in English whatever the device language, and the
        // same string is both signed and sent as the Date header.
        val date = DateTime().withZone(DateTimeZone.forID("EET")).toString(dtf)

        val resource = "/$bucket/$fileName"
        val stringToSign = "PUT\n\n$contentType\n$date\n$resource"

        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(Keys.secretKey().toByteArray(Charset.forName("UTF-8")), "HmacSHA1"))
        // Base64.DEFAULT inserts line breaks, which are stripped so the signature fits in one
        // header value.
        val signature = Base64.encodeToString(mac.doFinal(stringToSign.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT).replace("\n", "")

        // The Host header becomes "files.rideshare.example:44331", which is the server URL without
        // its scheme.
        headers["Host"] = minioUrl.replace("https://", "")
        headers["Date"] = date
        headers["Content-Type"] = contentType
        headers["Authorization"] = "AWS ${Keys.accessKey()}:$signature"

        return headers
    }

    /**
     * Builds a relative object key from the folder, the user id and a random file name. For
     * example, folder "docs" and user 7 give "docs/7/<uuid>.<extension>", and an empty folder
     * gives "7/<uuid>.<extension>". Each call makes a new UUID, and only a null URI returns null.
     */
    override fun getFilePathFromUri(fileUri: Uri?, fileType: FileType, userId: Long): String? {
        if (fileUri != null) {
            val uuid = UUID.randomUUID()
            val fileName = "$uuid.${fileUri.getFileExtension(velroMexConfig.context)}"
            val path = if (fileType.path.isEmpty()) "" else "${fileType.path}/"
            return "$path$userId/$fileName"
        }
        return null
    }

    @SuppressLint("CheckResult")
    override fun uploadFile(fileUri: Uri?, fileType: FileType, serverFileName: String?): Single<String> =
        if (fileUri != null && fileUri.toString().isNotBlank() && URLUtil.isValidUrl(fileUri.toString())) {
            if (fileUri.toString().startsWith("http")) {
                Single.just(fileUri.toString())
            } else {
                Single.create<String> { emitter ->
                    try {
                        val fileName = serverFileName ?: "${UUID.randomUUID()}.${fileUri.getFileExtension(velroMexConfig.context)}"
                        // The key inside the bucket. The same value is signed as "/bucket/key" and
                        // used in the URL, so the signed resource matches the request target.
                        val path = "${if (fileType.path.isEmpty()) "" else "${fileType.path}/"}$fileName"
                        val fullFilePath = "$minioUrl/${fileType.bucket}/$path"
                        Timber.d("[uploadFile] ${"fullFilePath : $fullFilePath"}")
                        // The same content type is sent and signed, so any fallback value must
                        // pass through both.
                        val contentType = fileUri.getFileContentType(velroMexConfig.context) ?: "application/octet-stream"

                        val uploadUrl = fullFilePath

                        // Each upload gets its own queue, and both callbacks stop it so its
                        // dispatcher threads do not outlive the request.
                        val queue = Volley.newRequestQueue(velroMexConfig.context)
                        val putRequest = UploadRequest(
                            velroMexConfig.context,
                            fileUri,
                            generateAwsSignatureHeaders(fileType.bucket, path, contentType),
                            contentType,
                            Request.Method.PUT,
                            uploadUrl,
                            { response ->
                                queue.stop()
                                // Emits the URL built above; nothing is read from the response.
                                emitter.onSuccess(fullFilePath)
                            },
                            { error ->
                                queue.stop()
                                emitter.onError(error)
                            }
                        )
                        queue.add(putRequest)
                    } catch (err: Exception) {
                        // Failures while building the request, such as a signing error, reach
                        // subscribers through onError instead of being thrown.
                        emitter.onError(err)
                    }
                }
            }
        } else {
            Single.just("")
        }

    /**
     * Unlike uploadFile, an invalid file URI or target URL ends in an error rather than an empty
     * result, and an unknown content type falls back to image/jpeg.
     */
    override fun uploadFileToTargetUrl(fileUri: Uri?, targetUrl: String?): Completable =
        Completable.create { emitter ->
            try {
                if (fileUri == null || fileUri.toString().isBlank() || !URLUtil.isValidUrl(fileUri.toString()) || targetUrl.isNullOrBlank() || !URLUtil.isValidUrl(targetUrl)) {
                    // InvalidUriException is referenced without a constructor call, so the same
                    // instance is emitted on every failure.
                    emitter.onError(InvalidUriException)
                } else {
                    val contentType = fileUri.getFileContentType(velroMexConfig.context) ?: "image/jpeg"
                    Timber.d("[uploadFileWithoutAuth] ${"contentType : $contentType"}")

                    val queue = Volley.newRequestQueue(velroMexConfig.context)
                    val putRequest = NoAuthUploadUrlRequest(
                        velroMexConfig.context,
                        fileUri,
                        contentType,
                        Request.Method.PUT,
                        uploadUrl = targetUrl,
                        { queue.stop(); emitter.onComplete() },
                        { error -> queue.stop(); emitter.onError(error) }
                    )
                    queue.add(putRequest)
                }
            } catch (err: Exception) {
                emitter.onError(err)
            }
        }
}
