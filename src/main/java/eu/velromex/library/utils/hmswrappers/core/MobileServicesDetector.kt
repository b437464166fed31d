package eu.velromex.library.utils.hmswrappers.core

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.MapsInitializer

/**
 * Tells which mobile service the wrappers use: the one ChoiceSdk picked at start-up.
 */
object MobileServicesDetector {
    private const val HMS_CORE_PACKAGE = "com.huawei.hwid"

    @Volatile
    private var availableService: MobileService? = null

    @Throws(UnsupportedOperationException::class)
    fun getAvailableMobileService(): MobileService =
        availableService ?: throw UnsupportedOperationException("No supported mobile service is available")

    fun getAvailableMobileServiceOrNull(): MobileService? = availableService

    internal fun select(service: MobileService?) {
        availableService = service
    }

    internal fun isAvailable(context: Context, service: MobileService): Boolean = when (service) {
        // Google's maps answer SUCCESS when they can draw (on a phone: with Play services).
        MobileService.GMS -> runCatching { MapsInitializer.initialize(context) == ConnectionResult.SUCCESS }.getOrDefault(false)

        MobileService.HMS -> try {
            context.packageManager.getPackageInfo(HMS_CORE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
