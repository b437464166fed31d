/*
 * Queries the Places SDK for autocomplete predictions limited to Romania, filters them, sorts them
 * into SuggestionAddress items, and resolves a chosen place ID into one fuller SuggestionAddress
 * with coordinates and street parts. Both methods build a new Places client on each call and
 * return results asynchronously through task listeners. The usual order is getPredictions first,
 * then fetchPlace with the placeId of a picked suggestion. Each fetchPlace call fills a fresh
 * SuggestionAddress from the fetched place's types and address components.
 */
package eu.velromex.library.widget.autocomplete

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import eu.velromex.library.system.logging.Logger

object GooglePlacesHelper {
    fun getPredictions(context: Context, filter: String, origin: LatLng?, callback: (List<SuggestionAddress>) -> Unit){
        val listAdress: MutableList<SuggestionAddress> = ArrayList()
        // A new session token is made for every query and is not passed on to fetchPlace.
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setOrigin(origin)
            .setCountry("RO")

            .setSessionToken(token)
            .setQuery(filter)
            .build()
        // This flag is shared by every pass of the success loop, and it is reassigned for each
        // prediction before it is read.
        var isPlace: Boolean
        try {
            Places.createClient(context).findAutocompletePredictions(request)
                .addOnSuccessListener {  response  ->
                    for (prediction in response.autocompletePredictions) {
                        //Get the list of types
                        val placeTypes = prediction.placeTypes
                        // Skip transit stops unless they are also train stations, as well as localities and neighborhoods
                        isPlace = !(placeTypes.contains(Place.Type.TRANSIT_STATION)
                                || placeTypes.contains(Place.Type.BUS_STATION)
                                || placeTypes.contains(Place.Type.SUBWAY_STATION)
                                || placeTypes.contains(Place.Type.LIGHT_RAIL_STATION))
                                || placeTypes.contains(Place.Type.TRAIN_STATION)
                        // Localities and neighborhoods are dropped even when they pass the station
                        // rule above. For example, [TRANSIT_STATION, TRAIN_STATION] is kept,
                        // [BUS_STATION] is skipped and [LOCALITY, POLITICAL] is skipped.
                        isPlace = isPlace && !placeTypes.contains(Place.Type.LOCALITY)
                        isPlace = isPlace && !placeTypes.contains(Place.Type.NEIGHBORHOOD)
                        if (isPlace) {
                            // The country suffix is removed from the secondary text. The distance
                            // stays null when Places gives no distance for the prediction.
                            val address: SuggestionAddress = SuggestionAddress(placeId = prediction.placeId,
                                mainDisplayName = prediction.getPrimaryText(null).toString(),
                                secondaryDisplayName = prediction.getSecondaryText(null).toString().replace(", Romania", ""),
                                type = placeTypes,
                                distance = prediction.distanceMeters)
                            listAdress.add(address)
                        }

                    }
                    if(listAdress.size > 1) {
                        // A missing distance sorts last as Int.MAX_VALUE, and sortBy is stable, so
                        // ties keep the order Places returned. For example, distances [500, null,
                        // 120] become [120, 500, null].
                        listAdress.sortBy { it.distance ?: Int.MAX_VALUE}
                    }
                    callback(listAdress)
                }
                .addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        Logger.e("[Place not found: ] " + (exception.message ?: ""))
                    }
                    // Any failure still calls back with an empty list, but only an ApiException is
                    // logged.
                    callback(emptyList())
                }
        }
        catch (e: Exception){
            // This catches errors thrown while creating the client or starting the request, so the
            // caller still gets an empty list.
            Logger.e(e)
            callback(emptyList())
        }
    }
    /**
     * Only the fields listed in the request are read below, so any field used later must be added
     * to that list.
     */
    fun fetchPlace(context: Context, placeId: String, callback: (SuggestionAddress) -> Unit){
        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.ID, Place.Field.NAME, Place.Field.TYPES, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG))
        val address: SuggestionAddress = SuggestionAddress()

        // Add a listener to handle the response.
        val placesClient = Places.createClient(context)
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response: FetchPlaceResponse ->
                val place = response.place

                // Establishments, points of interest and premises all keep the place name as the
                // establishment. Any other place leaves it null.
                if(place.types!!.contains(Place.Type.ESTABLISHMENT) || place.types!!.contains(Place.Type.POINT_OF_INTEREST)){
                    address.establishment = place.name
                }
                else if(place.types!!.contains(Place.Type.PREMISE)){
                    address.establishment = place.name
                }
                // Component type strings are matched against the lowercased enum name, so
                // STREET_NUMBER becomes "street_number". Each component sets at most one field,
                // tested in this order.
                place.addressComponents?.asList()?.forEach { component ->
                    if (component.types.contains(Place.Type.STREET_NUMBER.toString().lowercase()))
                        address.street_number = component.name
                    else if (component.types.contains(Place.Type.ROUTE.toString().lowercase()))
                        address.route = component.name
                    else if (component.types.contains(Place.Type.LOCALITY.toString().lowercase()))
                        address.city = component.name
                }
                // The display name is built from whichever parts exist. For example, "Mall", "Main
                // St" and "5" give "Mall, Main St 5".
                address.mainDisplayName = if(address.establishment.isNullOrEmpty()) "" else address.establishment!! + ", "
                address.mainDisplayName += if(address.route.isNullOrEmpty()) "" else address.route
                address.mainDisplayName += if(address.street_number.isNullOrEmpty()) "" else " " + address.street_number
                // With only an establishment, "Mall, " trims to "Mall," and removeSuffix then
                // drops the comma.
                address.mainDisplayName = address.mainDisplayName.trimEnd().removeSuffix(",")
                if(address.mainDisplayName.isEmpty()){
                    // When no part was found, the name falls back to the text before the first
                    // comma of the formatted address.
                    address.mainDisplayName = place.address!!.split(",")[0]
                }
                address.location = place.latLng

                Logger.d("[Place found:] " + (place.name ?: ""))
                callback(address)
            }.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    // A failure is only logged at debug level, and the callback is never called.
                    Logger.d("[Place not found:] " + (exception.localizedMessage ?: ""))
                }
            }
    }
}
