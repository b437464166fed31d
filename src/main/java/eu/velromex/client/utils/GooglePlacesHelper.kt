/*
 * Wraps Google Places and the Android Geocoder for address lookup. getPredictions turns
 * autocomplete results into a Single of filtered, distance-sorted SuggestionAddress items.
 * fetchPlace resolves a chosen placeId into street, number, city, display name and coordinates,
 * which are passed to a callback. getStreetAddress reverse-geocodes a point to a street line. The
 * autocomplete path reuses one lazily created PlacesClient, while fetchPlace creates a new client
 * on each call.
 */
package eu.velromex.client.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import eu.velromex.library.widget.autocomplete.SuggestionAddress
import eu.velromex.library.system.logging.Logger
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.CancellationException

object GooglePlacesHelper {
    /**
     * Created from the context given to the first getPredictions call and reused by later calls.
     */
    private lateinit var placesClient: PlacesClient
    /**
     * Each call uses a new session token; results are limited to Romania and carry distances
     * measured from origin.
     */
    fun getPredictions(context: Context, filter: String, origin: LatLng?): Single<List<SuggestionAddress>> {
        val suggestions = mutableListOf<SuggestionAddress>()
        val sessionToken = AutocompleteSessionToken.newInstance()

        val request = FindAutocompletePredictionsRequest.builder()
                .setOrigin(origin)
                .setCountry("RO")
                .setSessionToken(sessionToken)
                .setQuery(filter)
                .build()
        // The context is used only when the client is first created; later contexts are ignored.
        if (!::placesClient.isInitialized) {
            placesClient = Places.createClient(context)
        }
        // Kept outside the create block so the dispose hook can read whether the task was
        // cancelled.
        var task: Task<FindAutocompletePredictionsResponse>? = null

        // The Places request starts when the Single is subscribed, not when getPredictions is
        // called.
        return Single.create<List<SuggestionAddress>> { emitter ->
            task = placesClient.findAutocompletePredictions(request).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                for (prediction in response.autocompletePredictions) {
                    // Transit stops are skipped unless they are also train stations
                    if (
                        (prediction.placeTypes.contains(Place.Type.TRANSIT_STATION) ||
                        prediction.placeTypes.contains(Place.Type.BUS_STATION) ||
                        prediction.placeTypes.contains(Place.Type.SUBWAY_STATION) ||
                        prediction.placeTypes.contains(Place.Type.LIGHT_RAIL_STATION)) &&
                        !prediction.placeTypes.contains(Place.Type.TRAIN_STATION)
                    ) {
                        continue
                    }
                    // Towns and neighbourhoods are dropped as well, so only more specific places
                    // remain.
                    if (prediction.placeTypes.contains(Place.Type.LOCALITY) || prediction.placeTypes.contains(Place.Type.NEIGHBORHOOD)) {
                        continue
                    }
                    // The country suffix is removed from the secondary text, so "Cluj-Napoca,
                    // Romania" becomes "Cluj-Napoca".
                    suggestions.add(SuggestionAddress(
                            null,
                            prediction.placeId,
                            prediction.getPrimaryText(null).toString(),
                            prediction.getSecondaryText(null).toString().replace(", Romania", ""),
                            prediction.placeTypes,
                            distance = prediction.distanceMeters
                    ))
                }
                // Missing distances sort last through Int.MAX_VALUE: distances 1200, null and 300
                // come out as 300, 1200, null.
                if (suggestions.size > 1) {
                    suggestions.sortBy { it.distance ?: Int.MAX_VALUE }
                }
                emitter.onSuccess(suggestions)
            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    val apiException = exception
                    Logger.e("Place not found: " + apiException.statusCode)
                }
                emitter.onError(exception)
            }.addOnCanceledListener {
                // A cancelled task reaches subscribers as an error carrying a
                // CancellationException.
                emitter.onError(CancellationException(""))
            }
        }.doOnDispose {
            // The dispose hook only logs the task's cancelled state.
            Logger.e("canceled: " + task?.isCanceled)
        }
    }

    /**
     * The callback runs only on success; on failure the caller gets no call at all.
     */
    fun fetchPlace(context: Context, placeId: String, callback: (SuggestionAddress) -> Unit) {
        var suggestion = SuggestionAddress()
        // Specify the fields to return.
        val placeFields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.TYPES,
            Place.Field.ADDRESS,
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.LAT_LNG
        )

        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(placeId, placeFields)

        // This creates a new client each time and does not share the cached one used for
        // predictions.
        val placesClient = Places.createClient(context)

        placesClient.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place
            // A place that is an establishment, point of interest or premise stores its name as
            // the establishment; otherwise the establishment keeps its default.
            when {
                place.types!!.contains(Place.Type.ESTABLISHMENT) -> {
                    suggestion.establishment = place.name
                }
                place.types!!.contains(Place.Type.POINT_OF_INTEREST) -> {
                    suggestion.establishment = place.name
                }
                place.types!!.contains(Place.Type.PREMISE) -> {
                    suggestion.establishment = place.name
                }
            }
            // Component types are lowercase strings such as "street_number", so each enum name is
            // lowercased before comparing.
            place.addressComponents?.asList()?.forEach {
                when {
                    it.types.contains(Place.Type.STREET_NUMBER.toString().lowercase(Locale.ROOT)) -> {
                        suggestion.street_number = it.name
                    }
                    it.types.contains(Place.Type.ROUTE.toString().lowercase(Locale.ROOT)) -> {
                        suggestion.route = it.name
                    }
                    it.types.contains(Place.Type.LOCALITY.toString().lowercase(Locale.ROOT)) -> {
                        suggestion.city = it.name
                    }
                }
            }

            // The space is added only when a number exists, so route "Strada Mihai Eminescu" with
            // number "12" gives "Strada Mihai Eminescu 12".
            val streetNumber = if (suggestion.street_number.isNullOrEmpty()) "" else " ${suggestion.street_number}"

            val route = if (suggestion.route.isNullOrEmpty()) "" else suggestion.route

            suggestion.mainDisplayName = "$route$streetNumber".trimMargin().trimEnd().removeSuffix(",")

            // A null establishment becomes "", which every name starts with, so the establishment
            // is then set to "". A name that repeats the establishment also clears it.
            if (suggestion.mainDisplayName.startsWith(suggestion.establishment ?: "")) {
                suggestion.establishment = ""
            }
            if (suggestion.mainDisplayName.isEmpty()) {
                // With no route or number, the first comma-separated part of the formatted address
                // is used: "Piața Unirii, Cluj-Napoca, Romania" gives "Piața Unirii".
                suggestion.mainDisplayName = place.address!!.split(",")[0]
            }
            suggestion.location = place.latLng

            callback(suggestion)
        }.addOnFailureListener { exception: Exception ->
            if (exception is ApiException) {
                // Only ApiException failures are logged; other failures pass silently.
                Logger.e("Place not found: " + exception.message)
            }
        }
    }

    /**
     * The street and number of the address nearest to the point (its first address line when it
     * has no street; "" when the device's geocoder finds none).
     */
    fun getStreetAddress(context: Context, scope: CoroutineScope, latitude: Double, longitude: Double, callback: (String) -> Unit) =
        Geocoder(context).getAddress(scope, latitude, longitude) { found ->
            callback(found?.let { listOfNotNull(it.thoroughfare, it.subThoroughfare).joinToString(" ").ifBlank { it.getAddressLine(0).orEmpty() } }.orEmpty())
        }

    /**
     * The suppression covers the older blocking getFromLocation overload. Both branches ask for at
     * most one address and pass the first result or null.
     */
    @Suppress("DEPRECATION")
    private fun Geocoder.getAddress(
        scope: CoroutineScope,
        latitude: Double,
        longitude: Double,
        callback: (Address?) -> Unit
    ) {
        // From Android 13, the listener overload returns the result without blocking the calling
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getFromLocation(latitude, longitude, 1) { list ->
                callback(list.firstOrNull())
            }
        } else {
            // The blocking lookup runs off the main thread on older platforms
            scope.launch(Dispatchers.IO) {
                // Geocoder exceptions are caught here, and on this path the callback runs on the
                // IO dispatcher rather than the main thread.
                runCatching { this@getAddress.getFromLocation(latitude, longitude, 1) }
                    .onSuccess { list ->
                        callback(list?.firstOrNull())
                    }
                    .onFailure { e ->
                        Logger.e(e.localizedMessage ?: e.message.orEmpty())
                        // The caller still gets a callback, with null, which getStreetAddress
                        // turns into "".
                        callback(null)
                    }
            }
        }
    }
}
