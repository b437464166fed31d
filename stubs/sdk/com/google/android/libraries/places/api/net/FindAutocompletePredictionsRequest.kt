// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest (not served).
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(
    val query: String,
    val origin: LatLng?,
    val countries: List<String>,
    val sessionToken: AutocompleteSessionToken?
) {
    /**
     * Keeps only query, origin, country and token; the library's builder also takes location bias,
     * restriction and type filters.
     */
    class Builder internal constructor() {
        private var query = ""
        private var origin: LatLng? = null
        private var countries = listOf<String>()
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query ?: "" }
        fun setOrigin(origin: LatLng?) = apply { this.origin = origin }
        fun setCountry(country: String?) = apply { countries = listOfNotNull(country) }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }
        fun build() = FindAutocompletePredictionsRequest(query, origin, countries, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
