package eu.velromex.library.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.location.Location
import android.os.Build
import androidx.annotation.StringRes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector

object SystemUtils {

    fun getStringRes(@StringRes id: Int): String = VelroMexLibrary.context.getString(id)

    fun getMegabytes(megabytes: Int): Long = megabytes * 1024L * 1024L

    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The mobile services (Google or Huawei) the app runs on, or null when it has none. */
    fun getMobileServiceProvider(): MobileService? = MobileServicesDetector.getAvailableMobileServiceOrNull()

    fun isGooglePlayServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * True while a screen of this app's process is in front of the user.
     */
    fun applicationInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    /**
     * Finishes the activity; with removeTask the task leaves the recent apps too.
     */
    fun finishActivity(activity: Activity, removeTask: Boolean) {
        if (removeTask) activity.finishAndRemoveTask() else activity.finish()
    }

    @Suppress("DEPRECATION")
    fun isMockLocation(location: Location): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider

    /**
     * A fix with coordinates in range and not the 0,0 that an empty location carries.
     */
    fun isValidLocation(location: Location): Boolean =
        location.latitude in -90.0..90.0 && location.longitude in -180.0..180.0 &&
            !(location.latitude == 0.0 && location.longitude == 0.0)
}
