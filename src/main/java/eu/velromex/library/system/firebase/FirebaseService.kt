package eu.velromex.library.system.firebase

import io.reactivex.Observable

interface FirebaseService {
    /**
     * Emits (version, download url, auto update) each time the published app version changes.
     */
    fun listenForVersionChange(): Observable<Triple<Int, String, Boolean>>
}
