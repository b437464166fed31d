// Stand-in for Cloud Storage for Firebase's FirebaseStorage (not served). Uploads are copied into
// the app's files folder (firebase-storage/), and download URLs are file URIs of those copies.
package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.io.File

class FirebaseStorage private constructor(internal val root: File) {

    val reference: StorageReference
        get() = StorageReference(this, "")

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage =
            FirebaseStorage(File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase-storage"))
    }
}
