/*
 * Runs an Android foreground service that shows an ongoing notification, which opens an activity
 * when tapped. onCreate builds the notification and enters the foreground state. Intents carrying
 * the START or STOP action name then either re-enter the foreground or remove the notification and
 * stop the service. The notification field is shared state: updateNotification rebuilds it, and
 * every startForeground and notify call reuses it. When the task is removed, the notification is
 * retargeted to StartupActivity, re-posted if the service still runs, and the account is reported
 * offline.
 */
package eu.velromex.client.utils.background

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.startup.StartupActivity
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.background.messaging.MessagingNotificationHelper
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.usecase.usecases.ClientAccountUseCase

import timber.log.Timber

class ForegroundService : Service() {

    /**
     * Set by updateNotification in onCreate before any startForeground call; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var notification: Notification
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    companion object {
        // createNotification uses the same values as literals: 0 when the target is MainActivity
        // and 1 for any other activity.
        const val STARTUP_ACTIVITY_REQUEST_CODE = 1
        const val MAIN_ACTIVITY_REQUEST_CODE = 0

        // startForeground and pushNotification share this id, so a push replaces the foreground
        // notification instead of adding a second one.
        const val NOTIFICATION_ID = 1010101
        const val NOTIFICATION_NAME = "VelroMexClientForegroundService"
        const val NOTIFICATION_CHANNEL = "VELROMEX_CH_CLIENT_SERVICE"

        /**
         * Checks if [ForegroundService] is currently running, or not
         *
         * @return `true` if [ForegroundService] is currently running, otherwise `false`
         */
        fun isForegroundServiceRunning(context: Context): Boolean {
            // Any exception, including a failed cast of the system service, is reported as not
            // running rather than thrown.
            try {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)?.let {
                    // Integer.MAX_VALUE puts no cap on the list; a match is found by comparing
                    // fully qualified class names with this service.
                    for (serviceInfo in it.getRunningServices(Integer.MAX_VALUE)) {
                        if (serviceInfo.service.className == ForegroundService::class.java.name) {
                            return true
                        }
                    }
                    return false;
                }
                return false;
            } catch (e: Exception) {
                return false
            }
        }

        /**
         * Safely stops [ForegroundService]
         *
         * @param context [Context]
         */
        fun stopServiceIntent(context: Context) {
            // Failures are only logged, so callers may call this whether or not the service is
            // running.
            try {
                Intent(context, ForegroundService::class.java).apply {
                    context.stopService(this)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Custom actions, that can be triggered via Intent to manage [ForegroundService]
     */
    enum class Actions(private val actionName: String) {
        /**
         * onStartCommand compares intent.action with these strings; any other action is ignored
         * there.
         */
        START("eu.velromex.client.action.startforeground"),
        STOP("eu.velromex.client.action.stopforeground");

        fun getActionName() = this.actionName
    }

    /**
     * Evaluated on the first createNotification call, which creates the channel on O and later;
     * below O the builder ignores the channel id.
     */
    private val channelId: String by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> createNotificationChannel()
            else -> " "
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The notification must exist before startForeground. On Q and later the data sync type is
        // passed, and it must be a type the service declares in its manifest.
        updateNotification(MainActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                this.notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(NOTIFICATION_ID, this.notification)
        }
    }

    /**
     * Exceptions from either branch are logged, and START_NOT_STICKY is returned regardless.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            when (intent.action) {
                Actions.START.getActionName() -> {
                    startService()
                }

                Actions.STOP.getActionName() -> {
                    stopService()
                    // Points the stored notification back at MainActivity, undoing the
                    // StartupActivity target that onTaskRemoved may have set.
                    updateNotification(MainActivity::class.java)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return START_NOT_STICKY
    }

    /**
     * Runs when the user removes the app's task. The rebuilt notification then opens
     * StartupActivity, and it is re-posted only while the service still appears in the running
     * list.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        updateNotification(StartupActivity::class.java)
        pushNotification()

        // The outcome is not awaited; success does nothing and errors are only logged.
        accountInteractor.userOffline(reason = "force_close").subscribe({
        }, {
            Timber.e(it)
        })
    }

    /**
     * Moves [ForegroundService] to the foreground with the current notification
     */
    private fun startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                this.notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(NOTIFICATION_ID, this.notification)
        }
    }

    /**
     * Stops [ForegroundService] and removes its notification
     */
    private fun stopService() {
        // STOP_FOREGROUND_REMOVE drops the notification together with the foreground state; below
        // O only stopSelf runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }


    /**
     * Creates default service notification
     *
     * @param activityToStart [Class<*>] activity/view that should be shown when user press the service notification
     *
     */
    private fun createNotification(activityToStart: Class<*> = MainActivity::class.java): Notification {

        val intent = Intent(this, activityToStart)
        var requestCode = 0;
        // Example: MainActivity gives request code 0 and StartupActivity gives 1.
        if (activityToStart.name != MainActivity::class.java.name) {
            requestCode = 1
        }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From S on, every PendingIntent must state its mutability; below S,
                    // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent.
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        // The !! throws if the flavor drawable cannot be loaded; the bitmap is later scaled to 128
        // by 128 pixels without filtering.
        val bigPictureIcon: Bitmap = UiUtils.getBitmapFromDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                UiUtils.getDrawableForCurrentFlavor()
            )!!
        )

        return NotificationCompat.Builder(this, channelId).apply {
            setAutoCancel(false)
            setContentTitle(this@ForegroundService.resources.getString(R.string.app_name))
            setTicker(this@ForegroundService.resources.getString(R.string.app_name))
            setContentText(this@ForegroundService.resources.getString(R.string.order_in_progress))
            setSmallIcon(UiUtils.getDrawableForCurrentFlavor())
            setLargeIcon(Bitmap.createScaledBitmap(bigPictureIcon, 128, 128, false))
            setContentIntent(pendingIntent)
            setStyle(NotificationCompat.BigTextStyle())
            // Ongoing keeps users from swiping the notification away, and
            // FOREGROUND_SERVICE_IMMEDIATE avoids the display delay newer Android versions may
            // apply.
            setOngoing(true)
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }.build()
    }

    /**
     * Creates [NotificationChannel]
     *
     * @return [String] NotificationChannel Id
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        // Re-creating a channel with an existing id keeps the importance it already has.
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL,
            NOTIFICATION_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.lightColor = Color.YELLOW
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.description = NOTIFICATION_CHANNEL
        val service =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        service!!.createNotificationChannel(channel)
        return NOTIFICATION_CHANNEL
    }

    /**
     * Updates current notification.
     *
     * @param activityToStart [Class<*>] activity/view that should be shown when user press the service notification
     *
     */
    private fun updateNotification(activityToStart: Class<*>) {
        this.notification = createNotification(activityToStart)
        // Adds the id to MessagingNotificationHelper's active notifications on every rebuild, not
        // only the first one.
        MessagingNotificationHelper.activeNotifications.add(NOTIFICATION_ID)
    }

    /**
     * Push current notification.
     */
    private fun pushNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (isForegroundServiceRunning(this)) {
            notificationManager.notify(NOTIFICATION_ID, this.notification)
        }
    }

    /**
     * Binding is not supported; the service is only started and stopped through intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
