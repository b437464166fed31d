// Stand-in for Cloud Firestore's DocumentSnapshot: the fields of a document, or none if missing.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val path: String, val data: Map<String, Any?>?) {
    fun exists() = data != null

    fun contains(field: String) = data?.containsKey(field) == true

    fun get(field: String): Any? = data?.get(field)

    fun getString(field: String) = get(field) as String?

    fun getBoolean(field: String) = get(field) as Boolean?
}
