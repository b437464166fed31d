package eu.velromex.library.system.update

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import io.reactivex.Single

interface UpdateService {
    /** Emits true when a newer version of the app is available. */
    fun checkForAppUpdate(activity: Activity): Single<Boolean>

    /** Downloads the APK at [url] and starts its installation once it is there. */
    fun downloadAndInstallApk(context: Context, url: String, requestTitle: String, requestDescription: String)

    /** Downloads the APK at [url]; [receiver] is told when the download completes. */
    fun downloadApk(context: Context, url: String, requestTitle: String, requestDescription: String, receiver: BroadcastReceiver)
}
