/*
 * Queries the Places web service in two steps. getSuggestions fetches autocomplete predictions
 * limited to Romania, and getSuggestionGeometry fetches coordinates and the formatted address of
 * one place. Callers set input or place_id beforehand; each is spliced into the query string as
 * given, so it must already be a complete key=value parameter. getSuggestions creates a session
 * token that the details call reuses, so the two are meant to run in that order. Both share one
 * lazily created Volley queue and report back through callbacks with the service status.
 */
package eu.velromex.library.widget.autocomplete

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.maps.model.LatLng
import eu.velromex.library.di.VelroMexLibrary
import org.json.JSONObject
import java.util.Random

object AutoCompleteGoogleApi {
    private const val api_key = "YOUR_API_KEY"
    var place_id = ""
    var input = ""
    private var sessionToken = ""
    /**
     * The same list object is passed to every callback and cleared when each new reply arrives. A
     * caller that keeps the reference sees it change on the next search.
     */
    private var responses = ArrayList<SuggestionAddress>()
    private val suggestionsQueue by lazy { Volley.newRequestQueue(VelroMexLibrary.context) }
    fun getSuggestions(callback: (ArrayList<SuggestionAddress>, String) -> Unit) {
        // A fresh token is drawn for each search, from 0 to 899999998, and the following details
        // request sends the same value.
        sessionToken = Random().nextInt(899999999).toString()
        val requestQueue = suggestionsQueue
        val websiteURL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?key=$api_key&$input&components=country:ro&sessiontoken=$sessionToken"
        val request = StringRequest(Request.Method.GET, websiteURL,
            { response ->
                val jsonObject = JSONObject(response)
                val predictions = jsonObject.getJSONArray("predictions")
                val status = jsonObject.getString("status")
                responses.clear()
                // Any status other than OK still reaches the callback, together with an empty
                // list.
                if(status == "OK"){
                    for(i in 0 until predictions.length()){
                        val prediction = predictions.get(i) as JSONObject
                        // For example, 'Main St 5, Cluj' splits into 'Main St 5' and ' Cluj'. The
                        // last part becomes the city, with its leading space kept, and the
                        // remaining parts are rejoined with ', ' as the address. minus removes the
                        // first part equal to the last one.
                        val description = prediction.getString("description").split(",")
                        val city = description.last()
                        val addresses = description.minus(description.last())
                        val address = addresses.joinToString()
                        val place_id = prediction.getString("place_id")
                        val suggestionAddress = SuggestionAddress(null, place_id, address, city)
                        responses.add(suggestionAddress)
                    }
                }
                callback(responses, status)
            },
            {
                // Network and HTTP failures are all reported as INVALID_REQUEST, the same string
                // the service itself can return.
                callback(responses, "INVALID_REQUEST")
            }
        )
        requestQueue.add(request)
    }

    fun getSuggestionGeometry(callback: (SuggestionAddress?, String) -> Unit) {
        val requestQueue = suggestionsQueue
        val websiteURL = "https://maps.googleapis.com/maps/api/place/details/json?key=$api_key&fields=address_component,adr_address,formatted_address,geometry&$place_id&sessiontoken=$sessionToken"
        val request = StringRequest(Request.Method.GET, websiteURL,
            listener@{ response ->
                val jsonObject = JSONObject(response)
                val status = jsonObject.getString("status")
                // A non-OK status ends the request here with a null address. On OK, the JSON
                // getters throw if result, geometry, location or formatted_address is absent.
                if (status != "OK") {
                    callback(null, status)
                    return@listener
                }
                val result = jsonObject.getJSONObject("result")
                val location = result.getJSONObject("geometry").getJSONObject("location")
                val address = result.getString("formatted_address")
                val latitude = location.getDouble("lat")
                val longitude = location.getDouble("lng")
                val latLng = LatLng(latitude, longitude)
                // The result carries coordinates and the formatted address but no place id. The
                // city argument is left to SuggestionAddress's default.
                val suggestionAddress = SuggestionAddress(latLng, null, address)
                callback(suggestionAddress, status)
            },
            {
                callback(null, "INVALID_REQUEST")
            }
        )
        requestQueue.add(request)
    }
}
