/*
 * Wraps two update paths. The Play update check is bridged from its task listeners into a Single.
 * APK installation goes through DownloadManager: downloadApk registers a completion receiver and
 * then enqueues the request. downloadAndInstallApk supplies a receiver that waits for the download
 * of its own URL, unregisters itself and opens the package installer on the file.
 */
package eu.velromex.library.system.update

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.Single

class UpdateServiceImplementation(private val context: Context) : UpdateService {

    /**
     * Only UPDATE_AVAILABLE emits true; every other availability state emits false. tryOnError
     * avoids an undeliverable error once the subscriber has disposed.
     */
    override fun checkForAppUpdate(activity: Activity): Single<Boolean> = Single.create { emitter ->
        AppUpdateManagerFactory.create(activity).appUpdateInfo
            .addOnSuccessListener { emitter.onSuccess(it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) }
            .addOnFailureListener { emitter.tryOnError(it) }
    }

    override fun downloadAndInstallApk(context: Context, url: String, requestTitle: String, requestDescription: String) {
        downloadApk(context, url, requestTitle, requestDescription, object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                // A missing extra gives -1, which matches no download row, so isDownloadOf returns
                // false.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                val manager = receiverContext.getSystemService(DownloadManager::class.java)
                // Completion broadcasts for other downloads are ignored, and the receiver stays
                // registered until its own URL finishes.
                if (!isDownloadOf(manager, id, url)) return
                // Unregistering happens before the URI lookup, so the receiver is removed even
                // when the download produced no file.
                receiverContext.unregisterReceiver(this)
                // Null when the download did not yield a file; installation is then skipped.
                val apk = manager.getUriForDownloadedFile(id) ?: return
                receiverContext.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }
        })
    }

    /**
     * Compares the row's source URI with the requested URL string; an unknown id gives an empty
     * cursor and false, and use closes the cursor.
     */
    private fun isDownloadOf(manager: DownloadManager, id: Long, url: String): Boolean =
        manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            cursor.moveToFirst() && cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)) == url
        }

    override fun downloadApk(context: Context, url: String, requestTitle: String, requestDescription: String, receiver: BroadcastReceiver) {
        // Registration comes before enqueue so a completion broadcast cannot arrive before a
        // receiver is listening.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
        context.getSystemService(DownloadManager::class.java).enqueue(
            DownloadManager.Request(Uri.parse(url)).setTitle(requestTitle).setDescription(requestDescription)
                .setMimeType("application/vnd.android.package-archive")
        )
    }
}
