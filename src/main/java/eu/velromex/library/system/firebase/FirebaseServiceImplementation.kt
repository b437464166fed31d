/*
 * Streams an update descriptor from one Firestore document, named by firestoreUpdateSetting as a
 * collection and then a document id. Each subscription registers a snapshot listener. For every
 * snapshot of an existing document it emits a Triple of version number, URL and auto-update flag.
 * Disposing the subscription removes the listener.
 */
package eu.velromex.library.system.firebase

import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.system.logging.Logger
import io.reactivex.Observable

class FirebaseServiceImplementation(
    private val velroMexConfig: VelroMexConfig
):FirebaseService {
    override fun listenForVersionChange(): Observable<Triple<Int, String, Boolean>> {
        return Observable.create { emitter ->
            val docRef = Firebase.firestore
                .apply {
                    // Disables the local cache, so snapshots come from the server and not from
                    // data stored on an earlier run.
                    val settings = FirebaseFirestoreSettings.Builder()
                        .setPersistenceEnabled(false)
                        .build()

                    firestoreSettings = settings
                }
                .collection(velroMexConfig.firestoreUpdateSetting.first)
                .document(velroMexConfig.firestoreUpdateSetting.second)
            val registration = docRef.addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Logger.e(e, "[Firestore] Listen failed.")
                    // A listen error is only logged; the emitter receives no onError, so
                    // subscribers see the stream go quiet without completing.
                    return@addSnapshotListener
                }

                if (snapshot != null && snapshot.exists()) {
                    Logger.d("[Firestore] Current data: ${snapshot.data}")
                    val version = (snapshot.get("version") as Long).toInt()
                    val url = snapshot.getString("url") ?: ""
                    // A missing url becomes an empty string and a missing autoupdate field counts
                    // as true, so a document {version: 12, url: "u"} emits (12, "u", true).
                    emitter.onNext(Triple(version, url, if (snapshot.contains("autoupdate")) snapshot.getBoolean("autoupdate")!! else true))
                } else {
                    Logger.d("[Firestore] Current data: null")
                }
            }
            emitter.setCancellable { registration.remove() }
        }
    }
}
