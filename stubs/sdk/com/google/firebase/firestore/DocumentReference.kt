// Stand-in for Cloud Firestore's DocumentReference: a listener gets the document's current
// snapshot once, on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var active = true
        Handler(Looper.getMainLooper()).post {
            if (active) listener.onEvent(DocumentSnapshot(path, synchronized(firestore) { firestore.documents[path] }), null)
        }
        return ListenerRegistration { active = false }
    }
}
