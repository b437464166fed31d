/*
 * Checks whether the device's GPS provider is on and, if it is not, asks the Play services
 * settings client whether a high-accuracy location request can be met, opening the system
 * resolution dialog when the user can fix it. The constructor builds the settings request once
 * from a fixed LocationRequest, and turnGPSOn reuses it on every call. Outcomes reach the caller
 * through the optional OnGpsListener, except the resolution dialog, whose result goes to the
 * ActivityResultLauncher the caller registered. The fragment must be attached at construction,
 * since init calls requireContext.
 */
package eu.velromex.client.utils

import android.content.Context
import android.location.LocationManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import eu.velromex.library.system.logging.Logger

class GpsUtils(private val fragment: Fragment) {
    private val mSettingsClient: SettingsClient = LocationServices.getSettingsClient(fragment.requireContext())
    private val locationManager: LocationManager = fragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationRequest: LocationRequest = LocationRequest.create()
    private val mLocationSettingsRequest: LocationSettingsRequest
    init {
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // These intervals, in milliseconds, only shape the settings check, because this class
        // never starts location updates with the request.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 2000
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // The setter is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        builder.setAlwaysShow(true)
        mLocationSettingsRequest = builder.build()
    }

    fun turnGPSOn(requestLauncher: ActivityResultLauncher<IntentSenderRequest>, onGpsListener: OnGpsListener?) {
        // Only the GPS provider is checked. When it is already on, the listener gets true at once
        // and no settings request is made.
        val isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGPSEnable) {
            onGpsListener?.gpsStatus(true)
        } else {
            // turn on GPS
            mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(
                    fragment.requireActivity()
                ) {
                    // The current settings already satisfy the high-accuracy request.
                    onGpsListener?.gpsStatus(true)
                }
                .addOnCanceledListener(
                    fragment.requireActivity()
                ) {
                    onGpsListener?.gpsStatus(false)
            }
                .addOnFailureListener { e ->
                    when ((e as ApiException).statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                             // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // A detached fragment skips the dialog, and the listener hears
                                // nothing.
                                if (fragment.isAdded) {
                                    // Show the resolution dialog through the given launcher.
                                    val resolvable = e as ResolvableApiException
                                    val resolution = resolvable.resolution
                                    val intentSender = resolution.intentSender
                                    val intentSenderRequest =
                                        IntentSenderRequest.Builder(intentSender).build()
                                    // The dialog's result arrives in the caller's launcher
                                    // callback, not in onGpsListener.
                                    requestLauncher.launch(intentSenderRequest)
                                }
                            } catch (sendEx: Exception) {
                                // Any exception from the cast or the launch is logged here and not
                                // rethrown.
                                Logger.i("PendingIntent unable to execute request.")
                            }

                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Logger.e("Location settings are inadequate, and cannot be fixed here. Fix in Settings.")
                    }
                }
        }
    }

    /**
     * Receives true when settings are usable and false when the check is cancelled.
     */
    interface OnGpsListener {
        fun gpsStatus(isGPSEnable: Boolean)
    }

}
