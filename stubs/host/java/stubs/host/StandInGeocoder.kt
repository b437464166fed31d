// Stand-in for the device's geocoder: on a phone, Google Play services answer Android's Geocoder;
// this host has none (Robolectric's own shadow answers only what a test hands it). This Robolectric
// shadow of android.location.Geocoder answers with the addresses of res/raw/places_stand_in.json
// that have a street, nearest to the point first, each with its street and number.
package stubs.host

import android.location.Address
import android.location.Geocoder
import android.location.Location
import eu.velromex.client.R
import java.util.Locale
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(Geocoder::class)
class StandInGeocoder {

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        val resources = RuntimeEnvironment.getApplication().resources
        val places = JSONObject(resources.openRawResource(R.raw.places_stand_in).bufferedReader().use { it.readText() }).getJSONArray("places")
        val distance = FloatArray(1)
        return (0 until places.length()).map { places.getJSONObject(it) }
            .filter { it.getJSONObject("components").has("route") }
            .sortedBy { Location.distanceBetween(latitude, longitude, it.getDouble("lat"), it.getDouble("lng"), distance); distance[0] }
            .take(maxResults)
            .map { place ->
                val components = place.getJSONObject("components")
                Address(Locale.getDefault()).apply {
                    featureName = place.getString("name")
                    thoroughfare = components.getString("route")
                    subThoroughfare = components.optString("street_number").ifEmpty { null }
                    locality = components.optString("locality")
                    countryCode = place.getString("country")
                    setAddressLine(0, place.getString("address"))
                    this.latitude = place.getDouble("lat")
                    this.longitude = place.getDouble("lng")
                }
            }
    }

    @Implementation(minSdk = 33)
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults))
}
