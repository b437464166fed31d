// Stand-in for the Google Places SDK's AddressComponents (not served).
package com.google.android.libraries.places.api.model

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}
