// Stand-in for Cloud Storage for Firebase's StorageReference: a path in the stand-in's folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    private val file get() = File(storage.root, path)

    fun child(pathString: String) =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Copies the content at [uri]; the task gives the number of bytes stored. */
    fun putFile(uri: Uri): Task<Long> = try {
        val resolver = FirebaseApp.getInstance().applicationContext.contentResolver
        val input = resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        file.parentFile?.mkdirs()
        Tasks.forResult(input.use { i -> file.outputStream().use { i.copyTo(it) } })
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))

    override fun toString() = "gs://stand-in/$path"
}
