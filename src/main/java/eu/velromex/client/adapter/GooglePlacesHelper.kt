/*
 * Wraps the Google Places SDK for two address lookups: getPredictions turns a typed query into a
 * filtered, distance-sorted list of SuggestionAddress entries restricted to Romania, and
 * fetchPlace resolves one chosen placeId into a SuggestionAddress with a display name, street
 * parts, city and coordinates. Both calls create a fresh Places client from the given context, run
 * asynchronously, and hand their result to the callback from the success listener. On failure each
 * call only logs when the exception is an ApiException, and the callback is not invoked. A typical
 * flow is to show the predictions and then pass the selected placeId to fetchPlace.
 */
package eu.velromex.client.adapter

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import eu.velromex.library.system.logging.Logger

object GooglePlacesHelper {

    fun getPredictions(
        context: Context,
        filter: String,
        origin: LatLng?,
        callback: (List<SuggestionAddress>) -> Unit
    ) {
        // Filled inside the success listener and passed to the callback only after the whole
        // prediction list has been filtered and sorted.
        val addressSuggestionList = arrayListOf<SuggestionAddress>()
        val token = AutocompleteSessionToken.newInstance()

        // The origin lets the service fill distanceMeters on each prediction, which the sort below
        // relies on. Restricting the country to RO is why the ", Romania" suffix can be stripped
        // from the secondary text.
        val request = FindAutocompletePredictionsRequest.builder()
            .setOrigin(origin)
            .setCountry("RO")
            .setSessionToken(token)
            .setQuery(filter)
            .build()
        val placesClient = Places.createClient(context)
        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                for (prediction in response.autocompletePredictions) {
                    var isWanted = true

                    // transit stops are only kept when they are train stations
                    if (prediction.placeTypes.contains(Place.Type.TRANSIT_STATION) ||
                        prediction.placeTypes.contains(Place.Type.BUS_STATION) ||
                        prediction.placeTypes.contains(Place.Type.SUBWAY_STATION) ||
                        prediction.placeTypes.contains(Place.Type.LIGHT_RAIL_STATION)
                    )
                        // A stop counts as wanted only if it is also a train station, so a
                        // prediction typed TRANSIT_STATION and TRAIN_STATION is kept, while one
                        // typed BUS_STATION alone is dropped.
                        isWanted = prediction.placeTypes.contains(Place.Type.TRAIN_STATION)

                    val isLocality = prediction.placeTypes.contains(Place.Type.LOCALITY)

                    // Localities and neighborhoods are always rejected, even when the transit
                    // check above marked them as wanted.
                    if (isLocality)
                        isWanted = false

                    val isNeighborhood =
                        prediction.placeTypes.contains(Place.Type.NEIGHBORHOOD)

                    if (isNeighborhood)
                        isWanted = false

                    // Filter only places we are interested in
                    if (isWanted) {
                        addressSuggestionList.add(
                            SuggestionAddress(
                                null,
                                prediction.placeId,
                                prediction.getPrimaryText(null).toString(),
                                prediction.getSecondaryText(null).toString()
                                    .replace(", Romania", ""),
                                prediction.placeTypes,
                                distance = prediction.distanceMeters
                            )
                        )
                    }
                }
                if (addressSuggestionList.size > 1)
                    // Predictions without a distance sort last because null becomes Int.MAX_VALUE,
                    // so 120 m, 900 m and null end up in that order.
                    addressSuggestionList.sortWith(compareBy { it.distance ?: Int.MAX_VALUE })

                callback(addressSuggestionList)
            }.addOnFailureListener { exception: Exception? ->
                if (exception is ApiException) {
                    val statusCode = exception.statusCode
                    Logger.e("Place not found: $statusCode")
                }
            }
    }

    fun fetchPlace(context: Context, placeId: String, callback: (SuggestionAddress) -> Unit) {
        val placeFields = listOf(
            Place.Field.ID, Place.Field.NAME, Place.Field.TYPES,
            Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG
        )

        val request = FetchPlaceRequest.newInstance(placeId, placeFields)
        // Starts empty and is filled in by the success listener. Any field not set below keeps the
        // value SuggestionAddress() gives it.
        val addressValues = SuggestionAddress()
        val placesClient = Places.createClient(context)
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response: FetchPlaceResponse ->
                val place = response.place

                // The first matching type among ESTABLISHMENT, POINT_OF_INTEREST and PREMISE sets
                // the place name as the establishment. If none of these types match, the
                // establishment is left unchanged.
                if (place.types!!.contains(Place.Type.ESTABLISHMENT)) {
                    addressValues.establishment = place.name

                } else if (place.types!!.contains(Place.Type.POINT_OF_INTEREST)) {
                    addressValues.establishment = place.name

                } else if (place.types!!.contains(Place.Type.PREMISE)) {
                    addressValues.establishment = place.name
                }

                place.addressComponents?.asList()
                    ?.forEach { component ->
                        if (component.types.contains(Place.Type.STREET_NUMBER.toString().lowercase())) {
                            addressValues.street_number = component.name
                        } else if (component.types.contains(Place.Type.ROUTE.toString().lowercase())) {
                            addressValues.route = component.name
                        } else if (component.types.contains(Place.Type.LOCALITY.toString().lowercase())) {
                            addressValues.city = component.name
                        }
                    }

                // Builds "establishment, route number", for example "Gara de Nord, Calea Grivitei
                // 12". With only an establishment the string is "Gara de Nord, ", which trimEnd
                // and removeSuffix reduce to "Gara de Nord".
                addressValues.mainDisplayName =
                    ("${if (addressValues.establishment.isNullOrEmpty()) "" else addressValues.establishment + ", "}${if (addressValues.route.isNullOrEmpty()) "" else addressValues.route}" +
                            "${if (addressValues.street_number.isNullOrEmpty()) "" else " ${addressValues.street_number}"}")
                        .trimEnd().removeSuffix(",")

                if (addressValues.mainDisplayName.isNullOrEmpty()) {
                    // When no establishment, route or number was found, the first comma-separated
                    // part of the formatted address is used instead, so "Strada Mare 5, Cluj"
                    // gives "Strada Mare 5".
                    addressValues.mainDisplayName = place.address!!.split(",")[0]
                }
                addressValues.location = place.latLng

                Logger.d("Place found: ${place.name}")
                callback(addressValues)

            }.addOnFailureListener { exception: Exception? ->
                if (exception is ApiException) {
                    val statusCode = exception.message
                    Logger.d("Place not found: $statusCode")
                }
            }
    }
}
