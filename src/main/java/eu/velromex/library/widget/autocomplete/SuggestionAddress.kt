/*
 * Holds one address suggestion, either a filtered prediction from getPredictions or a resolved
 * place from fetchPlace. Every field is mutable and has a default, so it can start empty and be
 * filled field by field. It is declared Serializable.
 */
package eu.velromex.library.widget.autocomplete

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import java.io.Serializable

data class SuggestionAddress constructor(
    var location: LatLng? = null,
    var placeId: String? = null,
    var mainDisplayName: String = "",
    var secondaryDisplayName: String? = null,
    var type: List<Place.Type>? = null,
    var city: String? = null,
    var country: String? = null,
    var establishment: String? = null,
    var route: String? = null,
    var street_number: String? = null,
    var distance: Int? = null
): Serializable
