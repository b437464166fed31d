/*
 * Drives a registered rider's favourite-address screens in MainActivity, which is opened directly
 * by intent. The first test adds an address through the address search and the save dialog, opens
 * its action sheet, rotates the device and deletes the address. The list is checked through its
 * adapter positions, and the stored favourites through the library's fetchFavoriteAddresses. The
 * second test calls the save view model without any screen to check that a blank name is refused.
 */
package eu.velromex.client.main.menu.favaddresses

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.menu.account.profile.ProfileFragment
import eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressDialogFragment
import eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressViewModel
import eu.velromex.client.main.order.address.singleaddress.SearchAddressFragment
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favourite addresses, reached from the profile as a registered rider. */
@RunWith(RobolectricTestRunner::class)
class FavoriteAddressesTest {

    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRiderOnTheMainScreen() {
        AppRun.registeredRider()
        // Opened by an explicit intent, so the launcher's routing is skipped.
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    @Test
    fun anAddressSavedShowsInTheListAndIsGoneAfterDelete() {
        main.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).performClick()
        AppRun.click(AppRun.shown<ProfileFragment>(main).requireView(), R.id.layout_places)
        // A var, because the rotation below builds a new activity and the list must be looked up
        // again in its new view.
        var list = AppRun.shown<FavoriteAddressesFragment>(main).requireView().findViewById<RecyclerView>(R.id.addresses_list)
        AppRun.tap(row(list, main.getString(R.string.address_add)))

        val search = AppRun.shown<SearchAddressFragment>(main).requireView()
        AppRun.type(search, R.id.address_edit_text, "Lipscani")
        val suggestions = search.findViewById<RecyclerView>(R.id.suggestionsRV)
        // The first suggestion is taken once its holder exists, and its row view is tapped as a
        // person would.
        AppRun.until("a suggestion") { suggestions.findViewHolderForAdapterPosition(0) }!!.itemView.let(AppRun::tap)

        val save = AppRun.shown<SaveFavoriteAddressDialogFragment>(main).requireView()
        AppRun.type(save, R.id.fav_name_et, "Office")
        AppRun.click(save, R.id.save_btn)

        AppRun.tap(row(list, "Office"))
        // This only waits for the action sheet; its view is not used before the rotation.
        actions()
        // Rotated, the screen comes back without the sheet, which has lost its address
        main = AppRun.rotate(main)
        list = AppRun.shown<FavoriteAddressesFragment>(main).requireView().findViewById(R.id.addresses_list)
        AppRun.until("the sheet to close") { AppRun.visible(main).none { it is FavoriteAddressActionsBottomSheetDialog } }
        AppRun.tap(row(list, "Office"))
        AppRun.click(actions(), R.id.delete)
        // Checks every adapter position. title gives null for a position without a bound holder,
        // which never equals Office.
        AppRun.until("the list without it") { (0 until list.adapter!!.itemCount).none { title(list, it) == "Office" } }
        assertTrue(account.fetchFavoriteAddresses().blockingGet().isEmpty())
    }

    @Test
    fun aFavouriteWithAnEmptyNameIsRefused() {
        // The view model is used with no fragment, and its fields are set as the save dialog would
        // set them.
        val viewModel = SaveFavoriteAddressViewModel()
        viewModel.address.set(Address("Strada Lipscani 12, Bucuresti", lat = 44.4311, long = 26.1003))
        // Only spaces: the name is blank though not empty.
        viewModel.addressAlias.set("  ")
        var saved = false
        viewModel.onSaveAddressClick(false) { saved = true }
        // One looper pass lets any posted work run before the asserts.
        AppRun.until("the screen to settle") { true }

        assertEquals(View.VISIBLE, viewModel.errorVisibility.get())
        assertTrue(!saved && account.fetchFavoriteAddresses().blockingGet().isEmpty())
    }

    private fun actions() = AppRun.until("the actions") { AppRun.visible(main).filterIsInstance<FavoriteAddressActionsBottomSheetDialog>().firstOrNull()?.view }

    /**
     * Reads the nameTv text of the holder at that position, or null if no holder is bound there.
     */
    private fun title(list: RecyclerView, position: Int): String? {
        return list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<android.widget.TextView>(R.id.nameTv)?.text?.toString()
    }

    /**
     * Waits up to 60 seconds. The title must match exactly, and only positions whose holder is
     * bound can match.
     */
    private fun row(list: RecyclerView, title: String): View = AppRun.until("a row $title", 60) {
        (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { title(list, it) == title }
            ?.let { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
