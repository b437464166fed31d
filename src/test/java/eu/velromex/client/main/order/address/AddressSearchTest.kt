/*
 * Covers the address search dialog opened from the order start's destination field under
 * Robolectric, with the StandInGeocoder shadow registered. openSearch registers a rider, opens
 * MainActivity, taps the destination field and waits for the dialog to settle, then gives each
 * test the activity, the order start view and the search view. Addresses are chosen by typing into
 * a row and tapping the first matching suggestion, or by dragging the map until a point lies under
 * the pick dialog's pin. The tests then save and check the destination text back on the order
 * start. The rotation test checks that the map pick closes when the activity is recreated and can
 * be opened again from the new search view.
 */
package eu.velromex.client.main.order.address

import android.content.Intent
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.adapter.MultiAddressAdapter
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.order.address.multiaddress.SearchMultiAddressFragment
import eu.velromex.client.main.order.start.OrderStartFragment
import eu.velromex.client.widget.map.MySupportMapFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.math.abs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.host.StandInGeocoder

/** The address search opened from the order start, as a registered rider (the host's geocoder stand-in answers). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGeocoder::class])
class AddressSearchTest {

    @Test
    fun aDestinationChosenInTheSearchComesBackToTheOrderStart() {
        val (_, start, search) = openSearch()
        choose(search, 0, "Unirii")
        choose(search, 1, "Lipscani")
        // until gives the save button back once it is enabled, and it is then tapped.
        AppRun.until("the save button") { search.findViewById<View>(R.id.save_button).takeIf { it.isEnabled } }.let(AppRun::tap)

        AppRun.until("the destination at the order start") {
            start.findViewById<TextView>(R.id.destEt).text.contains("Lipscani")
        }
    }

    @Test
    fun aPlacePickedOnTheMapBecomesTheDestination() {
        val (main, start, search) = openSearch()
        choose(search, 0, "Unirii")
        // Focusing the second row, the destination, brings up the select-on-map option.
        row(search.findViewById(R.id.addresses_list), 1).findViewById<EditText>(R.id.address_edit_text).requestFocus()
        AppRun.until("Select on map") { search.findViewById<View>(R.id.select_on_map_tv).takeIf { it.isShown } }
        AppRun.click(search, R.id.select_on_map_tv)
        val pick = AppRun.shown<PickMapAddressFragment>(main)
        val window = pick.requireDialog().window!!.decorView
        val pin = pick.requireView().findViewById<View>(R.id.pin_bottom)
        // The pick dialog must hold exactly one map fragment, or single() throws.
        val mapFragment = pick.childFragmentManager.fragments.filterIsInstance<MySupportMapFragment>().single()
        var map: Map? = null
        // map stays null until the map is ready; the loop below treats null as not yet.
        mapFragment.doWhenMapReady { map = it }

        // Drags the map, a part of the window at a time, until Gara de Nord lies under the pin.
        AppRun.until("Gara de Nord under the pin", 60) {
            val mapView = mapFragment.requireView()
            // Projection points are relative to the map view, so they are shifted by the view's
            // window position to compare with the pin.
            val at = IntArray(2).also { mapView.getLocationInWindow(it) }
            // The pin's centre in window coordinates.
            val centre = IntArray(2).also { pin.getLocationInWindow(it) }.let { Point(it[0] + pin.width / 2, it[1] + pin.height / 2) }
            val station = map?.projection?.toScreenLocation(LatLng(44.4467, 26.0747))?.apply { offset(at[0], at[1]) } ?: return@until false
            // Each drag moves at most just under half the map's width, so the finger stays on the
            // map; e.g. a 1080 px wide map allows 539 px per axis.
            val step = mapView.width / 2f - 1
            // How far the target point must move to reach the pin, clamped to the step; e.g. pin x
            // 540 and target x 1500 give -960, clamped to -539.
            val dx = (centre.x - station.x).toFloat().coerceIn(-step, step)
            val dy = (centre.y - station.y).toFloat().coerceIn(-step, step)
            // Within one pixel on both axes counts as under the pin.
            if (abs(dx) <= 1 && abs(dy) <= 1) return@until true
            // The finger starts at the pin minus the offset and ends on the pin, so the map
            // content moves by (dx, dy) and the target comes closer to the pin.
            drag(window, centre.x - dx, centre.y - dy, centre.x.toFloat(), centre.y.toFloat())
            false
        }
        // The street found for the point under the pin must show before OK is awaited.
        AppRun.until("Gara de Nord's street under the pin") { AppRun.texts(pick.view).contains("Piața Gării de Nord 1") }
        AppRun.until("OK") { pick.requireView().findViewById<View>(R.id.ok_btn).takeIf { it.isEnabled } }
        AppRun.click(pick.requireView(), R.id.ok_btn)
        AppRun.until("the save button") { search.findViewById<View>(R.id.save_button).takeIf { it.isEnabled } }.let(AppRun::tap)

        AppRun.until("the destination at the order start") {
            start.findViewById<TextView>(R.id.destEt).text.contains("Piața Gării de Nord 1")
        }
    }

    /** A finger put down at ([x0], [y0]) and moved to ([x1], [y1]) in a few steps. */
    private fun drag(window: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // Four moves 20 ms apart, each a quarter of the way; e.g. from x0 0 to x1 100 they pass
        // 25, 50, 75 and 100.
        for (i in 1..4) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0))
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    /** The address search opened from the order start's destination, settled: the main screen, the order start and the search. */
    @Test
    fun theMapPickClosesWhenTheScreenIsRotatedAndCanBeOpenedAgain() {
        // var, so main and search can be replaced by the recreated activity's after the rotation.
        var (main, _, search) = openSearch()
        // Reads main and search from the enclosing variables on each call, so after they are
        // reassigned it acts on the recreated activity.
        fun pickOnTheMap() {
            row(search.findViewById(R.id.addresses_list), 0).findViewById<EditText>(R.id.address_edit_text).requestFocus()
            AppRun.until("Select on map") { search.findViewById<View>(R.id.select_on_map_tv).takeIf { it.isShown } }
            AppRun.click(search, R.id.select_on_map_tv)
            AppRun.shown<PickMapAddressFragment>(main)
        }
        pickOnTheMap()

        // rotate gives back the recreated activity, which replaces the old one for the rest of the
        // test.
        main = AppRun.rotate(main)
        AppRun.until("the pick, which lost its callback, to close") { AppRun.visible(main).none { it is PickMapAddressFragment } }
        // The search view is looked up again, since the earlier one belonged to the old activity.
        search = AppRun.shown<SearchMultiAddressFragment>(main).requireView()
        pickOnTheMap()
    }

    private fun openSearch(): Triple<MainActivity, View, View> {
        val main = registeredRider()
        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        AppRun.until("the request sheet") { AppRun.onScreen(start.findViewById(R.id.destEt)) }
        AppRun.click(start, R.id.destEt)
        val search = AppRun.shown<SearchMultiAddressFragment>(main).requireView()
        // The screen puts the cursor in the first empty address 500 ms after its first layout.
        row(search.findViewById(R.id.addresses_list), 0)
        var ticks = 0
        // The block counts its own calls and ends on the sixteenth, giving the delayed focus time
        // to land before any row is typed into.
        AppRun.until("the screen to settle") { ++ticks > 15 }
        return Triple(main, start, search)
    }

    /** A rider registered and logged in (the library's calls stand for the registration screens), on the main screen. */
    private fun registeredRider(): MainActivity {
        AppRun.registeredRider()
        return AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    /** Types into the address row at [position] and picks the first suggestion. */
    private fun choose(search: View, position: Int, text: String) {
        val list = search.findViewById<RecyclerView>(R.id.addresses_list)
        val input = row(list, position).findViewById<EditText>(R.id.address_edit_text)
        input.requestFocus()
        input.setText(text)
        val suggestions = search.findViewById<RecyclerView>(R.id.suggestionsRV)
        AppRun.until("a suggestion for $text") {
            // Only a first suggestion whose name contains the typed text is accepted, so
            // suggestions left from another row are skipped.
            row(suggestions, 0).takeIf { it.findViewById<TextView>(R.id.nameTv).text.contains(text) }
        }.let(AppRun::tap)
        // The row's item latitude leaving 0.0 is taken as the chosen suggestion having been
        // applied.
        AppRun.until("the chosen address") { (list.adapter as MultiAddressAdapter).getItem(position).lat != 0.0 }
    }

    /**
     * Gives the item view at the position once it is bound, waiting for it through until.
     */
    private fun row(list: RecyclerView, position: Int): View = AppRun.until("row $position") {
        list.findViewHolderForAdapterPosition(position)?.itemView
    }
}
