// Stand-in for Cloud Firestore's FirebaseFirestoreSettings.
package com.google.firebase.firestore

/**
 * Holds only the persistence switch, on by default; Firestore's own settings also carry host, SSL
 * and cache size.
 */
class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(enabled: Boolean) = apply { persistenceEnabled = enabled }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}
