package com.google.android.libraries.places.api

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlacesStandInTest {

    @Test
    fun answersAutocompleteAndDetailsFromTheDataFile() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        Places.initialize(context, "test-key", null)
        val client = Places.createClient(context)

        val request = FindAutocompletePredictionsRequest.builder()
            .setOrigin(LatLng(44.4268, 26.1025))
            .setCountry("RO")
            .setSessionToken(AutocompleteSessionToken.newInstance())
            .setQuery("gara nord")
            .build()
        val predictions = client.findAutocompletePredictions(request).result.autocompletePredictions
        assertEquals(1, predictions.size)
        val gara = predictions[0]
        assertEquals("Gara de Nord", gara.getPrimaryText(null).toString())
        assertEquals("Piața Gării de Nord 1, București, Romania", gara.getSecondaryText(null).toString())
        assertTrue(Place.Type.TRAIN_STATION in gara.placeTypes)
        assertEquals(3_125.0, gara.distanceMeters!!.toDouble(), 50.0)

        // Diacritics and case are ignored; a query word matches the start of a word.
        val unirii = client.findAutocompletePredictions(
            FindAutocompletePredictionsRequest.builder().setQuery("PIATA UNIR").build()
        ).result.autocompletePredictions
        assertEquals(listOf("Piața Unirii", "Piața Unirii Cluj"), unirii.map { it.getPrimaryText(null).toString() })
        assertNull(unirii[0].distanceMeters)

        val fields = listOf(Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)
        val place = client.fetchPlace(FetchPlaceRequest.newInstance(gara.placeId, fields)).result.place
        assertEquals("Gara de Nord", place.name)
        assertEquals(44.4467, place.latLng!!.latitude, 1e-9)
        assertNull(place.address)
        val route = place.addressComponents!!.asList().first { "route" in it.types }
        assertEquals("Piața Gării de Nord", route.name)

        assertFalse(client.fetchPlace(FetchPlaceRequest.newInstance("no-such-id", fields)).isSuccessful)
    }
}
