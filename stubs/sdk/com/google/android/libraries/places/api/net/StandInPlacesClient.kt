// Part of the Google Places SDK stand-in: the PlacesClient that answers autocomplete and place
// details from the address data file res/raw/places_stand_in.json (read once per process).
package com.google.android.libraries.places.api.net

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.maps.android.SphericalUtil
import org.json.JSONObject
import java.text.Normalizer

internal class StandInPlacesClient(private val context: Context) : PlacesClient {

    private class Entry(val place: Place, val country: String, val words: List<String>, val nameKey: String)

    /**
     * The session token is ignored here; the library uses it to group a session's queries with the
     * fetchPlace that ends it.
     */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        answer {
            val queryWords = words(request.query)
            val matches = if (queryWords.isEmpty()) emptyList() else entries().filter { entry ->
                (request.countries.isEmpty() || entry.country in request.countries) &&
                    queryWords.all { q -> entry.words.any { it.startsWith(q) } }
            }.sortedBy { if (it.nameKey.startsWith(queryWords.joinToString(" "))) 0 else 1 }
            FindAutocompletePredictionsResponse(matches.take(MAX_PREDICTIONS).map { it.toPrediction(request.origin) })
        }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = answer {
        val place = entries().firstOrNull { it.place.id == request.placeId }?.place
            ?: throw ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND: ${request.placeId}"))
        val fields = request.placeFields
        FetchPlaceResponse(
            Place(
                id = place.id.takeIf { Place.Field.ID in fields },
                name = place.name.takeIf { Place.Field.NAME in fields },
                address = place.address.takeIf { Place.Field.ADDRESS in fields },
                latLng = place.latLng.takeIf { Place.Field.LAT_LNG in fields },
                types = place.types.takeIf { Place.Field.TYPES in fields },
                addressComponents = place.addressComponents.takeIf { Place.Field.ADDRESS_COMPONENTS in fields }
            )
        )
    }

    /**
     * The block runs on the calling thread, so the first call reads and parses the data file
     * there, and the task is already complete when returned; the library's client answers later,
     * from Google's service.
     */
    private fun <T> answer(block: () -> T): Task<T> = try {
        Tasks.forResult(block())
    } catch (e: ApiException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        Tasks.forException(ApiException(Status(CommonStatusCodes.INTERNAL_ERROR, e.message)))
    }

    private fun Entry.toPrediction(origin: LatLng?): AutocompletePrediction {
        val name = place.name ?: ""
        val address = place.address ?: ""
        val secondary = if (address.startsWith("$name, ")) address.substring(name.length + 2) else address
        val distance = origin?.let { SphericalUtil.computeDistanceBetween(it, place.latLng).toInt() }
        return AutocompletePrediction(place.id ?: "", name, secondary, place.types ?: emptyList(), distance)
    }

    private fun entries(): List<Entry> = synchronized(Companion) {
        cache ?: load().also { cache = it }
    }

    private fun load(): List<Entry> {
        val id = context.resources.getIdentifier(DATA_FILE, "raw", context.packageName)
        check(id != 0) { "Places data file res/raw/$DATA_FILE.json is missing" }
        val text = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
        val array = JSONObject(text).getJSONArray("places")
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            val parts = o.getJSONObject("components")
            val components = parts.keys().asSequence().map { AddressComponent(parts.getString(it), listOf(it)) }.toList()
            val types = o.getJSONArray("types").let { t -> (0 until t.length()).map { Place.Type.valueOf(t.getString(it)) } }
            val place = Place(
                o.getString("id"), o.getString("name"), o.getString("address"),
                LatLng(o.getDouble("lat"), o.getDouble("lng")), types, AddressComponents(components)
            )
            Entry(place, o.getString("country"), words(place.name + " " + place.address), words(place.name!!).joinToString(" "))
        }
    }

    private companion object {
        const val DATA_FILE = "places_stand_in"
        const val MAX_PREDICTIONS = 5
        var cache: List<Entry>? = null

        fun words(text: String): List<String> =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
                .split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }
    }
}
