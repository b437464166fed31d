// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: the served AAR needs firebase-sessions and
// an initialised FirebaseApp, which no JVM host has. Reports stay in this process: the user id is
// kept, recorded exceptions wait until sendUnsentReports drops them.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    private var userId: String = ""
    private val unsent = mutableListOf<Throwable>()

    fun setUserId(identifier: String) {
        userId = identifier
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        unsent.add(throwable)
    }

    @Synchronized
    fun sendUnsentReports() = unsent.clear()

    companion object {
        private val sharedInstance by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = sharedInstance
    }
}
