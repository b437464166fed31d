// Stand-in for Cloud Firestore's CollectionReference.
package com.google.firebase.firestore

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    /**
     * The path is joined unchecked, unlike Firestore, which throws if the result does not name a
     * document.
     */
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}
