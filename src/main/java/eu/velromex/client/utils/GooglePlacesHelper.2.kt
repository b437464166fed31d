package eu.velromex.client.utils

import android.location.Address
import android.location.Geocoder
import android.os.Build
import eu.velromex.library.system.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
private fun Geocoder.getAddress(
    scope: CoroutineScope,
    latitude: Double,
    longitude: Double,
    callback: (Address?) -> Unit
) {
    // API 33+ has a listener overload that answers asynchronously. Older platforms only have the
    // blocking overload, so it runs on the given scope.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getFromLocation(latitude, longitude, 1) { list ->
            callback(list.firstOrNull())
        }
    } else {
        // The blocking lookup runs off the main thread on older platforms
        scope.launch(Dispatchers.IO) {
            runCatching { this@getAddress.getFromLocation(latitude, longitude, 1) }
                .onSuccess { list ->
                    callback(list?.firstOrNull())
                }
                .onFailure { e ->
                    Logger.e(e.localizedMessage ?: e.message.orEmpty())
                    // On failure the callback still gets null, the same as an empty result, so the
                    // caller always hears back once.
                    callback(null)
                }
        }
    }
}
