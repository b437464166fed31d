/*
 * Adapts a Mapbox location engine callback so each successful result, possibly null, goes to the
 * onNewLocation lambda.
 */
package eu.velromex.library.widget.map.mapbox

import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineResult

class CustomLocationEngineCallback(val onNewLocation: (LocationEngineResult?) -> Unit) : LocationEngineCallback<LocationEngineResult> {

    /**
     * Failures are dropped without calling onNewLocation.
     */
    override fun onFailure(exception: Exception) {}

    override fun onSuccess(result: LocationEngineResult?) {
        onNewLocation.invoke(result)
    }

}
