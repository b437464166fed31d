/*
 * Drives the rider's transfer flow end to end under Robolectric against a running backend, each
 * test starting from a freshly registered rider with a saved corporate card on the main screen.
 * The private helpers chain into one path: requestTransfer fills and sends the transfer tab and
 * returns the details screen, acceptFirstBid takes that screen through two confirmation dialogs
 * and card selection, and okCancel and ok drive the shared dialogs. Screen state is read from the
 * TransferViewModel scoped to the transfer host fragment through shared, while backend state is
 * fetched straight from the client transfer interactor. Every wait is an AppRun.until poll, and
 * the two rotation tests reassign main because later lookups need the recreated activity.
 */
package eu.velromex.client.main.transfer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import eu.velromex.client.AppRun
import eu.velromex.client.R
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.payment.cardselector.CardPaymentSelectorFragment
import eu.velromex.client.main.order.start.OrderStartFragment
import eu.velromex.client.main.transfer.details.TransferDetailsFragment
import eu.velromex.client.main.transfer.info.TransferInfoFragment
import eu.velromex.client.main.transfer.list.TransfersListFragment
import eu.velromex.client.widget.BottomSheetTab
import eu.velromex.client.widget.dialog.OkCancelDialogFragment
import eu.velromex.client.widget.dialog.TimeWheelPickerDialog
import eu.velromex.client.widget.dialog.TransferStateInfoDialog
import eu.velromex.client.widget.transfer.TransferForm
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.CardIssuer
import eu.velromex.library.repository.model.payment.CardType
import eu.velromex.library.widget.filters.FiltersDialogFragment
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Transfers, from the bottom sheet's transfer tab through the transfer screens, as a registered rider. */
@RunWith(RobolectricTestRunner::class)
class TransfersTest {

    /**
     * Getters rather than stored values, so each access fetches the interactor from
     * VelroMexLibrary at that moment instead of one captured when the test instance is built.
     */
    private val account get() = VelroMexLibrary.getClientAccountInteractor()
    private val transfers get() = VelroMexLibrary.getClientTransferInteractor()
    /**
     * Reassigned by the rotation tests, since the activity held before a rotate is replaced by a
     * new instance.
     */
    private lateinit var main: MainActivity

    @Before
    fun aRegisteredRiderWithACompanyCardOnTheMainScreen() {
        val phone = AppRun.registeredRider()
        account.clientUpdate("Ana", "Pop", phone, "ana.pop@example.com", null).blockingAwait()
        // A corporate card, the one the payment selector in acceptFirstBid is expected to list
        // first.
        val card = Card("Firma SRL", "5555555555554444", CardIssuer.fromCardNumber("5555555555554444"), true, false, 0L, false, false, "Firma SRL", CardType.CORPORATE)
        account.savePaymentMethod(card, false).blockingAwait()
        // Opened only after the account and card are stored, so the main screen starts with both
        // in place.
        main = AppRun.open(Intent(AppRun.app, MainActivity::class.java))
    }

    @Test
    fun aRequestedTransferGetsTheBackendsBidsAndIsListedAsActive() {
        val details = requestTransfer()
        val bids = details.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The poll passes only at exactly four bids, the number the backend is expected to offer
        // on a new transfer.
        AppRun.until("the drivers' bids") { bids.adapter!!.itemCount == 4 }
        val transfer = shared(details).liveTransferDetails.value!!
        // While bids are listed the transfer is still CREATED, the one status
        // TransferStateUtilsTest allows to receive bids.
        assertEquals(TransferStatus.CREATED, transfer.transferStatus)

        // Runs the drawer's menu action directly, without opening the drawer.
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_my_transfers, 0)
        val list = AppRun.shown<TransfersListFragment>(main).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 is expected to be the transfer just requested; the assert below checks that the
        // screen it opens shows the same transfer id.
        AppRun.until("the listed transfer") { list.findViewHolderForAdapterPosition(0) }.itemView.let(AppRun::tap)
        assertEquals(transfer.transferId, shared(AppRun.shown<TransferDetailsFragment>(main)).liveTransferDetails.value!!.transferId)
    }

    @Test
    fun acceptingABidConfirmsTheTransferWithThatDriver() {
        val details = requestTransfer()
        val driverId = acceptFirstBid(details)
        // Fetched from the backend rather than the screen, so the confirmation is checked
        // server-side.
        val accepted = transfers.fetchTransferDetails(shared(details).liveTransferDetails.value!!.transferId).blockingGet()
        assertEquals(TransferStatus.CONFIRMED, accepted.transferStatus)
        // After acceptance only the accepted driver's bid remains on the transfer.
        assertEquals(listOf(driverId), accepted.bids!!.map { it.driver.id })
    }

    @Test
    fun cancellingAConfirmedTransferShowsTheBackendsPenalty() {
        val details = requestTransfer()
        acceptFirstBid(details)
        val transfer = shared(details).liveTransferDetails.value!!
        // The trip container opens TransferInfoFragment, the screen that holds the cancel button.
        AppRun.click(details.requireView(), R.id.trip_layout_container)
        AppRun.click(AppRun.shown<TransferInfoFragment>(main).requireView(), R.id.cancel_transfer_btn)
        ok(okCancel())

        // The expected penalty is asked of the backend for this transfer and the accepted bid's
        // cost, so the test does not hard-code an amount.
        val penalty = transfers.fetchTransferPenalties(transfer.transferId, transfer.bids!!.first().cost.bid.toFloat()).blockingGet()
        assertTrue(penalty.currentPenalty.amount > 0)
        val dialog = okCancel()
        // The second dialog's message must contain the amount as String.format renders it with two
        // decimals in the default locale, for example 12.5 as "12.50".
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.msg_tv).text.contains(String.format("%.2f", penalty.currentPenalty.amount)))
        ok(dialog)
        // Polls the backend until the cancellation has gone through.
        AppRun.until("the transfer to be cancelled") {
            transfers.fetchTransferDetails(transfer.transferId).blockingGet().transferStatus == TransferStatus.CANCELED
        }
    }

    @Test
    fun theHistoryFilterClosesWhenTheScreenIsRotatedAndCanBeOpenedAgain() {
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_my_transfers, 0)
        val tabs = AppRun.shown<TransfersListFragment>(main).requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Switches to the second tab, the one whose toolbar is expected to carry the filter
        // action.
        AppRun.tap(tabs.getTabAt(1)!!.view)
        fun filter() {
            // Waits until the filter action exists and is on screen before tapping it, then
            // requires the filters dialog to be shown.
            AppRun.until("the filter action") { main.findViewById<View>(R.id.action_filter)?.takeIf(AppRun::onScreen) }.let(AppRun::tap)
            AppRun.shown<FiltersDialogFragment>(main)
        }
        filter()

        main = AppRun.rotate(main)
        // After the rotation the restored dialog closes itself; calling filter again proves the
        // action still opens a fresh one.
        AppRun.until("the filters, which lost their callback, to close") { AppRun.visible(main).none { it is FiltersDialogFragment } }
        filter()
    }

    @Test
    fun theTimePickerClosesWhenTheScreenIsRotated() {
        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        start.findViewById<TabLayout>(R.id.tabLayout).getTabAt(BottomSheetTab.Transfer.position)!!.select()
        // A visible Next button is the sign that the transfer tab has replaced the previous tab's
        // content.
        AppRun.until("the transfer tab") { start.findViewById<View>(R.id.nextBtn).visibility == View.VISIBLE }
        val date = start.findViewById<View>(R.id.date_tv)
        // The poll ends once the date field is on screen or once swipeUp returns false, so it
        // cannot keep swiping indefinitely.
        AppRun.until("the date on the screen") { AppRun.onScreen(date) || !AppRun.swipeUp(start.findViewById(R.id.scrollView)) }
        AppRun.tap(date)
        // The first day the calendar offers is picked
        val calendar = AppRun.shown<MaterialDatePicker<*>>(main).requireView()
        // Non-numeric and disabled cells are skipped, so only an enabled day number can be chosen.
        val day = AppRun.until("a day to pick") { cells(calendar).firstOrNull { it is TextView && it.isEnabled && it.text.toString().toIntOrNull() != null } }
        (day.parent as GridView).let { it.performItemClick(day, it.getPositionForView(day), 0) }
        AppRun.click(calendar, R.id.confirm_button)
        AppRun.click(start, R.id.time_tv)
        AppRun.shown<TimeWheelPickerDialog>(main)

        // The time picker is open at this point, so the rotation recreates it without its
        // callback.
        main = AppRun.rotate(main)
        AppRun.until("the picker, which lost its callback, to close") { AppRun.visible(main).none { it is TimeWheelPickerDialog } }
        AppRun.shown<OrderStartFragment>(main)
    }

    /**
     * Walks the view tree and returns the direct children of every GridView found, without
     * descending into those children; a calendar with two month grids yields both grids' cells in
     * layout order, and a plain view yields an empty list.
     */
    private fun cells(view: View): List<View> = when (view) {
        is GridView -> (0 until view.childCount).map(view::getChildAt)
        is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Fills the transfer tab for three hours from now and sends it; returns the new transfer's details screen. */
    private fun requestTransfer(): TransferDetailsFragment {
        val start = AppRun.shown<OrderStartFragment>(main).requireView()
        // Sets pickup and destination straight on the activity-scoped MainViewModel instead of
        // going through address search.
        ViewModelProvider(main)[MainViewModel::class.java].apply {
            pickupAddress.value = Address("Piata Unirii, Bucuresti", lat = 44.4268, long = 26.1025, addressType = AddressType.PICKUP)
            destinationAddress.value = Address("Aeroport Otopeni", lat = 44.5711, long = 26.0850, addressType = AddressType.DESTINATION)
        }
        start.findViewById<TabLayout>(R.id.tabLayout).getTabAt(BottomSheetTab.Transfer.position)!!.select()
        AppRun.until("the transfer tab") { start.findViewById<View>(R.id.nextBtn).visibility == View.VISIBLE }
        // Date and time come from the same Calendar, so they agree: at 22:30 the value rolls to
        // 01:30 the next day, and the date passed is that next day's.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 3) }
        start.findViewById<TransferForm>(R.id.transferForm).apply {
            // The form takes the date as whole epoch seconds, hence the division by 1000 and the
            // Int.
            setSelectedDate((at.timeInMillis / 1000).toInt())
            setSelectedTime(at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        }
        // The form runs below the collapsed sheet: the rider swipes it up to reach Next.
        AppRun.until("the Next button on the screen") { AppRun.onScreen(start.findViewById(R.id.nextBtn)) || !AppRun.swipeUp(start.findViewById(R.id.scrollView)) }
        AppRun.click(start, R.id.nextBtn)
        // The state dialog counts as finished only once its right button is visible; tapping it
        // earlier would not lead on.
        val dialog = AppRun.until("the transfer to be created") {
            AppRun.visible(main).filterIsInstance<TransferStateInfoDialog>().firstOrNull()?.view
                ?.takeIf { it.findViewById<View>(R.id.right_btn).visibility == View.VISIBLE }
        }
        AppRun.click(dialog, R.id.right_btn)
        // The type to find comes from the return type, TransferDetailsFragment.
        return AppRun.shown(main)
    }

    /** Accepts the first bid, agrees to its penalties and pays with the company card; returns its driver. */
    private fun acceptFirstBid(details: TransferDetailsFragment): Long {
        val bids = details.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val first = AppRun.until("a bid") { bids.findViewHolderForAdapterPosition(0) }.itemView
        // The driver id is read before accepting, since after acceptance the transfer's bids are
        // reduced to the accepted one.
        val driverId = shared(details).liveTransferDetails.value!!.bids!!.first().driver.id
        AppRun.click(first, R.id.accept_btn)
        // okCancel skips a dialog that is being removed, so the second call finds the next dialog
        // rather than the first one closing.
        ok(okCancel())
        ok(okCancel())

        val selector = AppRun.shown<CardPaymentSelectorFragment>(main).requireView()
        val cards = selector.findViewById<RecyclerView>(R.id.payment_methods_list)
        AppRun.until("the card") { cards.findViewHolderForAdapterPosition(0) }.itemView.let(AppRun::tap)
        AppRun.click(selector, R.id.select_card_btn)
        // Looks up the shown details fragment on every poll instead of reusing the one passed in,
        // and waits for its transfer to reach CONFIRMED.
        AppRun.until("the accepted transfer") {
            shared(AppRun.shown<TransferDetailsFragment>(main)).liveTransferDetails.value!!.transferStatus == TransferStatus.CONFIRMED
        }
        return driverId
    }

    /**
     * Polls until a visible OkCancelDialogFragment has a view and is not being removed, and
     * returns the first such dialog.
     */
    private fun okCancel(): OkCancelDialogFragment = AppRun.until("a dialog") {
        AppRun.visible(main).filterIsInstance<OkCancelDialogFragment>().firstOrNull { it.view != null && !it.isRemoving }
    }

    /** Taps OK until it counts: the dialogs ignore a tap within 500 ms of the previous one. */
    private fun ok(dialog: OkCancelDialogFragment) = AppRun.until("the dialog to close") {
        // Returns false, and so taps again, while the dialog is still added and not being removed;
        // returns true once it is gone or on its way out. The click's own result is discarded by
        // let.
        if (dialog.isAdded && !dialog.isRemoving) dialog.view?.findViewById<View>(R.id.ok_btn)?.performClick().let { false } else true
    }

    /**
     * Scopes the ViewModel to the transfer host fragment, so details screens reached from the
     * request flow and from the list read the same kind of shared model; the !! throws if the
     * fragment has no transfer host.
     */
    private fun shared(fragment: Fragment) = ViewModelProvider(fragment.transferHostFragment!!)[TransferViewModel::class.java]
}
