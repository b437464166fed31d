package eu.velromex.client.main.order.address

import android.content.Intent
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
import eu.velromex.library.di.VelroMexLibrary
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The address search opened from the order start, as a registered rider. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    @Test
    fun aDestinationChosenInTheSearchComesBackToTheOrderStart() {
        AppRun.newInstall()
        val account = VelroMexLibrary.getClientAccountInteractor()
        val phone = AppRun.newPhone()
        account.requestClientSms(phone, "sms", false).blockingGet()
        // A slow backend may get the code request twice: the latest code logged is the valid one.
        AppRun.until("the registration", 60) { runCatching { account.clientRegister(phone, AppRun.logged("sms.log", phone).toInt()).blockingGet() }.getOrNull() }
        account.clientLogin(true, true).blockingGet()
        val main = AppRun.open<MainActivity>(Intent(AppRun.app, MainActivity::class.java))

        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        start.findViewById<View>(R.id.destEt).performClick()
        val search = AppRun.shown<SearchMultiAddressFragment>(main).requireView()
        // The screen puts the cursor in the first empty address 500 ms after its first layout.
        row(search.findViewById(R.id.addresses_list), 0)
        var ticks = 0
        AppRun.until("the screen to settle") { ++ticks > 15 }
        choose(search, 0, "Unirii")
        choose(search, 1, "Lipscani")
        AppRun.until("the save button") { search.findViewById<View>(R.id.save_button).takeIf { it.isEnabled } }.performClick()

        AppRun.until("the destination at the order start") {
            start.findViewById<TextView>(R.id.destEt).text.contains("Lipscani")
        }
    }

    /** Types into the address row at [position] and picks the first suggestion. */
    private fun choose(search: View, position: Int, text: String) {
        val list = search.findViewById<RecyclerView>(R.id.addresses_list)
        val input = row(list, position).findViewById<EditText>(R.id.address_edit_text)
        input.requestFocus()
        input.setText(text)
        val suggestions = search.findViewById<RecyclerView>(R.id.suggestionsRV)
        AppRun.until("a suggestion for $text") {
            row(suggestions, 0).takeIf { it.findViewById<TextView>(R.id.nameTv).text.contains(text) }
        }.performClick()
        AppRun.until("the chosen address") { (list.adapter as MultiAddressAdapter).getItem(position).lat != 0.0 }
    }

    private fun row(list: RecyclerView, position: Int): View = AppRun.until("row $position") {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }
}
