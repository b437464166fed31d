/*
 * Checks address search through GooglePlacesHelper after Places is initialised with a test key.
 * The predictions helper calls getPredictions with a query and a bias location, then idles the
 * main looper so the callback has run before the result is read. fetchPlace is driven the same
 * way. The test checks which suggestions are filtered out, the secondary text of a single match,
 * and the name, city and coordinates in the chosen place's details.
 */
package eu.velromex.library.widget.autocomplete

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Address search on the Places stand-in: suggestions for a query, then the chosen place's details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GooglePlacesHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * result!! throws if the callback did not run during the idle, so a request that never answers
     * fails loudly instead of returning an empty list.
     */
    private fun predictions(query: String): List<SuggestionAddress> {
        var result: List<SuggestionAddress>? = null
        GooglePlacesHelper.getPredictions(context, query, LatLng(44.4268, 26.1025)) { result = it }
        // Idling runs the main-looper tasks already queued, which is where the callback is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun suggestsAddressesAndFetchesTheChosenOne() {
        Places.initialize(context, "test-key", null)

        // Bus stations and localities are left out; train stations stay.
        assertEquals(listOf<SuggestionAddress>(), predictions("autogara"))
        val gara = predictions("gara").map { it.mainDisplayName }
        assertEquals(listOf("Gara de Nord", "Gara Cluj-Napoca"), gara)

        // single() fails unless exactly one suggestion matches the narrower query.
        val suggestion = predictions("gara nord").single()
        assertEquals("Piața Gării de Nord 1, București", suggestion.secondaryDisplayName)

        var details: SuggestionAddress? = null
        GooglePlacesHelper.fetchPlace(context, suggestion.placeId!!) { details = it }
        shadowOf(Looper.getMainLooper()).idle()
        // In the details, mainDisplayName joins the place name with its street line, while the
        // city and coordinates come back in separate fields.
        assertEquals("Gara de Nord, Piața Gării de Nord 1", details!!.mainDisplayName)
        assertEquals("București", details!!.city)
        assertEquals(26.0747, details!!.location!!.longitude, 1e-9)
    }
}
