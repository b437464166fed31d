/*
 * Calls the search and maps REST endpoints with Volley and exposes each call as an RxJava Single.
 * Every public lookup builds a URL from a base address in velroMexConfig and goes through
 * sendGetRequest. That method turns the response body into a list of JSON strings: one per array
 * element, or one for a single object. The lookups that return DTOs first try to turn a failure's
 * message into a WebApiException. They then decode the first string, or every string, with Gson,
 * and fail with NoSuchElementException on an empty list.
 */
package eu.velromex.library.system.search

import com.android.volley.ClientError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.order.SearchAddressDto
import eu.velromex.library.network.dto.registration.CompanyDto
import eu.velromex.library.network.dto.registration.CompanyInfoDto
import eu.velromex.library.network.dto.registration.FleetCompanyDto
import eu.velromex.library.network.dto.registration.toCompanyDto
import eu.velromex.library.network.exceptions.EmptyResponseException
import eu.velromex.library.network.exceptions.WebApiException
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.net.URLEncoder

/**
 * Requests to the searchApiUrl and mapsApiUrl of velroMexConfig.
 * Errors like com.android.volley.AuthFailureError, org.json.JSONException, com.android.volley.ServerError,
 * com.android.volley.NetworkError or com.android.volley.NoConnectionError are passed on to the returned Single.
 */
class SearchServiceImplementation(private val velroMexConfig: VelroMexConfig) : SearchService {

    /**
     * The banks, countries, counties and cities lookups return sendGetRequest's strings as they
     * are. They have no WebApiException conversion and no empty-list check.
     */
    override fun getAllBanks(): Single<List<String>> {
        return sendGetRequest("${velroMexConfig.searchApiUrl}/api/bank/getAll")
    }

    /**
     * Get the country list from the searchApiUrl.
     */
    override fun getCountries(): Single<List<String>> {
        return sendGetRequest("${velroMexConfig.searchApiUrl}/api/location/getCountries")
    }

    /**
     * Get the counties list from the searchApiUrl.
     */
    override fun getCounties(): Single<List<String>> {
        return sendGetRequest("${velroMexConfig.searchApiUrl}/api/location/getCounties")
    }

    /**
     * Get the cities of a given county from the searchApiUrl.
     */
    override fun getCitiesByCounty(county: String): Single<List<String>> {
        // The county is URL-encoded in sendGetRequest, so a name like Upper Valley is sent as
        // county=Upper+Valley.
        return sendGetRequest("${velroMexConfig.searchApiUrl}/api/location/getCitiesByCounty", mapOf("county" to county))
    }

    /**
     * From the searchApiUrl, get the company info for the given utr. The first result is mapped to a CompanyDto.
     */
    override fun getCompanyInfo(utr: String): Single<CompanyDto> {
        return sendGetRequest("${velroMexConfig.searchApiUrl}/api/general/getCompanyVatInfo", mapOf("utr" to utr))
                .onErrorResumeNext {
                    Timber.d("getCompanyVatInfo error: $it")
                    // A 400 response arrives as an Exception whose message is the response body.
                    // If that body parses into a WebApiException, it replaces the error; if
                    // parsing throws, the original error is kept.
                    try {
                        Single.error(Gson().fromJson(it.message, WebApiException::class.java))
                    } catch (e: Exception) {
                        Single.error(it)
                    }
                }
                .map {
                    Timber.d("getCompanyVatInfo response: $it")
                    if (it.isEmpty())
                        // An empty JSON array from the server arrives here as an empty list and
                        // surfaces as a NoSuchElementException error.
                        throw NoSuchElementException()

                    // Any further elements are ignored. A response that is a single JSON object is
                    // also a one-element list, so it is decoded here as well.
                    return@map Gson().fromJson(it.first(), CompanyInfoDto::class.java).toCompanyDto()
                }
    }

    /**
     * From the searchApiUrl, look up the ride sharing or taxi fleet company for the given utr.
     * The first result is mapped to a FleetCompanyDto.
     */
    override fun getFleetCompany(utr: String, isRideSharing: Boolean): Single<FleetCompanyDto> {
        return (
                if (isRideSharing) {
                    sendGetRequest("${velroMexConfig.searchApiUrl}/api/general/lookupRideSharingFleet", mapOf("utr" to utr))
                } else {
                    sendGetRequest("${velroMexConfig.searchApiUrl}/api/general/lookupTaxiFleet", mapOf("utr" to utr))
                }
                )
                .onErrorResumeNext {
                    try {
                        Single.error(Gson().fromJson(it.message, WebApiException::class.java))
                    } catch (e: Exception) {
                        Single.error(it)
                    }
                }
                .map {
                    if (it.isEmpty())
                        throw NoSuchElementException()

                    return@map Gson().fromJson(it.first(), FleetCompanyDto::class.java)
                }
    }

    /**
     * Through the mapsApiUrl, get the list of addresses matching the query.
     */
    override fun searchAddress(query: String): Single<List<SearchAddressDto>> {
        return sendGetRequest("${velroMexConfig.mapsApiUrl}/maps/q", mapOf("key" to query))
                .onErrorResumeNext {
                    try {
                        Single.error(Gson().fromJson(it.message, WebApiException::class.java))
                    } catch (e: Exception) {
                        Single.error(it)
                    }
                }
                .map {
                    if (it.isEmpty())
                        throw NoSuchElementException()

                    val result = mutableListOf<SearchAddressDto>()
                    // Every element is decoded, and a Gson failure on any one of them fails the
                    // whole Single.
                    for (eachAddress in it) {
                        result.add(Gson().fromJson(eachAddress, SearchAddressDto::class.java))
                    }
                    return@map result
                }
    }

    /**
     * Through the mapsApiUrl, get the address details for the given street, number and city.
     */
    override fun searchAddressDetails(street: String, number: String, city: String): Single<SearchAddressDto> {
        // mapOf keeps insertion order, so the query string comes out as str, no, city, for example
        // /maps/qs?str=Main+Street&no=12&city=Springfield.
        return sendGetRequest("${velroMexConfig.mapsApiUrl}/maps/qs", mapOf("str" to street, "no" to number, "city" to city))
                .onErrorResumeNext {
                    try {
                        Single.error(Gson().fromJson(it.message, WebApiException::class.java))
                    } catch (e: Exception) {
                        Single.error(it)
                    }
                }
                .map {
                    if (it.isEmpty())
                        throw NoSuchElementException()

                    return@map Gson().fromJson(it.first(), SearchAddressDto::class.java)
                }
    }

    /**
     * With Volley + Rx
     */
    private fun sendGetRequest(apiUrl: String, urlParams: Map<String, String>? = null): Single<List<String>> {
        var url: String = apiUrl
        // Null or empty params leave the URL untouched. Only the values are encoded; keys are
        // appended as given.
        if (urlParams != null && urlParams.isNotEmpty()) {
            url += "?"
            urlParams.entries.forEachIndexed { index, entry ->
                if (index > 0) url += "&"
                // URLEncoder uses form encoding, so a space becomes + and an & or = inside a value
                // becomes %26 or %3D.
                url += "${entry.key}=${URLEncoder.encode(entry.value, "utf-8")}"
            }
        }

        return Single.create<List<String>> { emitter ->
            val queue = Volley.newRequestQueue(velroMexConfig.context)
            emitter.setCancellable { queue.stop() }

            val errorListener = Response.ErrorListener {
                // Only a client error with status 400 has its body decoded as UTF-8 text and sent
                // as the message of a plain Exception, which the public lookups then try to parse
                // into WebApiException. Every other Volley error is passed on as it is.
                if (it is ClientError && it.networkResponse.statusCode == 400) {
                    val errorMessage = it.networkResponse.data.decodeToString()
                    emitter.onError(Exception(errorMessage))
                } else {
                    emitter.onError(it)
                }
            }

            val successListener = Response.Listener<String> {
                try {
                    // A null body yields an empty list, which the DTO lookups turn into a
                    // NoSuchElementException.
                    if (it == null) {
                        // No data.
                        emitter.onSuccess(emptyList())
                        return@Listener
                    }

                    val result: MutableList<String> = mutableListOf()

                    // The body is tried as an array first. For [{"a":1},{"a":2}] the list holds
                    // two strings, each the JSON text of one object.
                    try {
                        val jsonArray = JSONArray(it)
                        for (i in 0 until jsonArray.length())
                            result.add(jsonArray.getString(i))
                    } catch (e: JSONException) {
                        // Fallback for a body that is not an array: {"a":1} becomes a one-element
                        // list. Text that is neither an array nor an object throws JSONException
                        // here, and the outer catch sends it to onError.
                        val jsonObject = JSONObject(it)
                        result.add(jsonObject.toString())
                    }

                    emitter.onSuccess(result)
                } catch (e: Exception) {
                    Timber.e(e)
                    emitter.onError(e)
                }
            }

            val request = object : StringRequest(Request.Method.GET, url, successListener, errorListener) {}
            queue.add(request)
        }
    }

    /**
     * With Volley
     */
    private fun sendPostRequest(apiUrl: String, bodyParams: Map<String, String>? = null): Single<JSONObject> {
        // Each body param becomes a string field of one JSON object, which is wrapped in a
        // one-element array, so {user=x} is sent as [{"user":"x"}].
        val bodyParamsJsonObject = JSONObject()
        bodyParams?.keys?.forEach {
            bodyParamsJsonObject.put(it, bodyParams[it])
        }

        val bodyParamsJsonArray = JSONArray().put(bodyParamsJsonObject)

        return Single.create<JSONObject> { emitter ->
            val queue = Volley.newRequestQueue(velroMexConfig.context)

            // Every Volley error, including a 400, is passed on as it is, without the
            // body-to-message conversion that sendGetRequest does.
            val errorListener = Response.ErrorListener {
                emitter.onError(it)
            }

            val successListener = Response.Listener<String> {
                try {
                    // A null body is reported as EmptyResponseException here, not as the empty
                    // result that sendGetRequest gives.
                    if (it == null) {
                        // No data.
                        emitter.onError(EmptyResponseException)
                        return@Listener
                    }

                    // The response must be a single JSON object. An array or other text throws
                    // JSONException, which is reported through onError.
                    emitter.onSuccess(JSONObject(it))
                } catch (e: Exception) {
                    Timber.e(e)
                    emitter.onError(e)
                }
            }

            // Sends the body params as a JSON array.
            val request = object : StringRequest(Request.Method.POST, apiUrl, successListener, errorListener) {
                // Kotlin's toByteArray encodes as UTF-8 by default.
                override fun getBody(): ByteArray = bodyParamsJsonArray.toString().toByteArray()
            }
            queue.add(request)
        }
    }
}
