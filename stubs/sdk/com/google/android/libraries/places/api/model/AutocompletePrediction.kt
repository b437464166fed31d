// Stand-in for the Google Places SDK's AutocompletePrediction (not served): one suggestion for a
// query. The style argument of the text getters is not applied.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String,
    val placeTypes: List<Place.Type>,
    val distanceMeters: Int?
) {
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primaryText)

    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondaryText)

    fun getFullText(style: CharacterStyle?) = SpannableString("$primaryText, $secondaryText")
}
