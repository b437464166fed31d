// Stand-in for the Google Places SDK's Place (not served): the details of one place.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val types: List<Type>?,
    val addressComponents: AddressComponents?
) {
    /**
     * Only some of the library's place types; valueOf throws for the others.
     */
    enum class Type {
        ADMINISTRATIVE_AREA_LEVEL_1, AIRPORT, BUS_STATION, COUNTRY, ESTABLISHMENT, LIGHT_RAIL_STATION,
        LOCALITY, NEIGHBORHOOD, PARK, POINT_OF_INTEREST, POLITICAL, POSTAL_CODE, PREMISE, ROUTE,
        SHOPPING_MALL, STREET_ADDRESS, STREET_NUMBER, SUBLOCALITY, SUBWAY_STATION, TOURIST_ATTRACTION,
        TRAIN_STATION, TRANSIT_STATION
    }

    enum class Field { ADDRESS, ADDRESS_COMPONENTS, ID, LAT_LNG, NAME, TYPES }
}
