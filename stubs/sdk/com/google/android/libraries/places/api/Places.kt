// Stand-in for the Google Places SDK's Places entry point (not served). The client it makes
// answers from the address data file res/raw/places_stand_in.json instead of Google's service.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.StandInPlacesClient
import java.util.Locale

object Places {
    private var apiKey: String? = null
    private var locale: Locale? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String, locale: Locale?) {
        this.apiKey = apiKey
        this.locale = locale
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        return StandInPlacesClient(context.applicationContext ?: context)
    }
}
