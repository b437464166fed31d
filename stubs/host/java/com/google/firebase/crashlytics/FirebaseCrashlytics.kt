// Stand-in for Firebase Crashlytics' FirebaseCrashlytics on this host: the served AAR (which the app
// compiles against) needs firebase-sessions and an initialised FirebaseApp, which no JVM host has.
// It sits with the host, since the host's class path puts it before the AAR's class. Reports stay
// in this process: the user id is kept, recorded exceptions wait until sendUnsentReports drops them.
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
