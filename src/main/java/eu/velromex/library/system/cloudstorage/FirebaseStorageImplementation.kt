/*
 * Uploads local files to Firebase Storage and reports each file's download URL through an RxJava
 * Single. A valid URI starting with "http" is returned unchanged. Any other valid URI is uploaded
 * under the file type's bucket folder, and after the upload a second task fetches the download URL
 * that the Single emits. Missing or invalid URIs give an empty string instead of an error. The
 * target-URL upload and path lookup do no work here.
 */
package eu.velromex.library.system.cloudstorage

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.URLUtil

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.system.cloudstorage.CloudStorageService.FileType
import eu.velromex.library.utils.getFileExtension

import io.reactivex.Completable
import io.reactivex.Single

import java.util.UUID

import timber.log.Timber

class FirebaseStorageImplementation(private val velroMexConfig: VelroMexConfig) : CloudStorageService {

    @SuppressLint("CheckResult")
    override fun uploadFile(fileUri: Uri?, fileType: FileType, serverFileName: String?): Single<String> =
        if (fileUri != null && fileUri.toString().isNotBlank() && URLUtil.isValidUrl(fileUri.toString())) {
            if (fileUri.toString().startsWith("http")) {
                Single.just(fileUri.toString())
            } else {
                Single.create<String> { emitter ->
                    val fileName = serverFileName ?: "${UUID.randomUUID()}.${fileUri.getFileExtension(velroMexConfig.context)}"
                    val path = "${fileType.bucket}/$fileName"
                    val fileRef = Firebase.storage.reference.child(path)
                    Timber.d("[uploadFile] ${"fileRef : $fileRef"}")
                    val uploadTask = fileRef.putFile(fileUri)

                    // Register observers to listen for when the download is done or if it fails
                    uploadTask.continueWithTask {
                        // Continue with the task to get the download URL
                        fileRef.downloadUrl
                    }
                        .addOnFailureListener {
                            emitter.onError(it)

                        }
                        .addOnSuccessListener { downloadUri: Uri? ->
                            // downloadUri contains the download URL
                            emitter.onSuccess(downloadUri.toString())
                        }

                }
            }
        } else {
            // Missing, blank or invalid URIs succeed with "", so subscribers must check for an
            // empty string rather than expect onError.
            Single.just("")
        }

    override fun uploadFileToTargetUrl(fileUri: Uri?, targetUrl: String?): Completable {
        return Completable.complete()
    }

    override fun getFilePathFromUri(fileUri: Uri?, fileType: FileType, userId: Long): String? {
        return null
    }


}
