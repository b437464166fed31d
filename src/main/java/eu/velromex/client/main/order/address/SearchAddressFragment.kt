/*
 * Shows a full-screen dialog where the user picks a pickup or destination address and returns it
 * to the caller as a fragment result under requestKey. Typing in the street field, or in the
 * street-number field together with it, asks GooglePlacesHelper for predictions; requests are held
 * back 500 ms and each new keystroke cancels one still waiting. When no text is entered, the
 * screen can show recent and favourite addresses from the view model, a map picker or a fixed
 * voucher list. Whichever of these is used, the choice ends in onAddressSelected or the voucher
 * adapter's callback, and both set the result and close the dialog.
 */
package eu.velromex.client.main.order.address

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.R
import eu.velromex.client.adapter.GooglePlacesHelper
import eu.velromex.client.adapter.SuggestionAddress
import eu.velromex.client.adapter.SuggestionAddressAdapter
import eu.velromex.client.adapter.SuggestionFavouriteAdapter
import eu.velromex.client.adapter.VoucherFixedAddressAdapter
import eu.velromex.client.adapter.toAddress
import eu.velromex.client.databinding.FragmentSearchAddressBinding
import eu.velromex.client.main.order.address.corporate.FixedAddressSetType
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.widget.dialog.BaseDialogFragment
import eu.velromex.library.repository.model.account.FavouriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.payment.VoucherDestinations
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SearchAddressFragment : BaseDialogFragment(true) {

    private lateinit var binding: FragmentSearchAddressBinding

    /**
     * Used as the location bias for predictions and as the starting point for the map picker; null
     * means predictions are requested without a bias.
     */
    var origin: Location? = null

    var extraAddress: Address? = null

    /**
     * Key for every result this dialog sets, whether it carries an address or is empty.
     */
    var requestKey = ""

    /**
     * Decides which voucher addresses are listed and whether the map picker and text input stay
     * visible when such addresses exist.
     */
    var fixedAddressPermittedList: List<FixedAddressSetType> = emptyList()

    var voucherDestinations: VoucherDestinations? = null

    /**
     * Picks the toolbar title and hint, and only DESTINATION hides the recent and favourite lists
     * while the user types.
     */
    var selectionType = SelectionType.PICKUP

    private val viewModel: SearchAddressViewModel by viewModels()

    private val suggestionAddressAdapter by lazy { SuggestionAddressAdapter(requireContext()) }

    private val favouriteAddressAdapter by lazy { SuggestionFavouriteAdapter(requireContext()) }
    private val lastAddressAdapter by lazy { SuggestionFavouriteAdapter(requireContext()) }

    private val voucherDestinationsAdapter by lazy {
        // Sets the result under the same "extra.address" key as onAddressSelected but dismisses at
        // once, without that method's keyboard handling.
        VoucherFixedAddressAdapter { address ->
            UiUtils.vibrateClick(requireActivity().applicationContext)
            setFragmentResult(requestKey, bundleOf("extra.address" to address))
            dismiss()
        }
    }

    private val searchCompositeDisposable = CompositeDisposable()

    enum class SelectionType {
        PICKUP, DESTINATION
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSearchAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    override fun onDestroyView() {
        // clear() keeps both containers usable for a later view, while onDestroy disposes
        // compositeDisposable for good.
        compositeDisposable.clear()
        searchCompositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        setStatusBarAndNavigationColor(true, true)

        binding.root.applyInsetter {
            type(statusBars = true, navigationBars = true) {
                padding()
            }
        }
    }

    /**
     * Recent addresses are listened for before viewModel.getRecentAddresses() is requested, so an
     * emission caused by that request finds a subscriber. With voucherDestinations set, the
     * favourite and recent lists are hidden; otherwise the voucher list is hidden.
     */
    private fun setViews() = with(binding) {

        fragmentToolbar.setNavigationIcon(R.drawable.ic_back_action_bar)
        fragmentToolbar.setNavigationOnClickListener {
            // Passing null makes onAddressSelected set an empty result, so the caller still gets a
            // response when the user backs out.
            onAddressSelected(null)
        }
        fragmentToolbar.setTitle(if (selectionType == SelectionType.PICKUP) R.string.set_pickup else R.string.set_destination)

        addressEditText.requestFocus()
        addressEditText.hint = if (selectionType == SelectionType.PICKUP) getString(R.string.street_placeholder) else getString(R.string.enter_destination)

        selectOnMapTv.setOnClickListener {
            PickMapAddressFragment(origin, selectionType) {
                Timber.d("Selected address: $it")
                onAddressSelected(it)
            }.show(parentFragmentManager, "PickMapAddressFragment")
        }
        listenForRecentAddresses()
        setFixedAddressesAdapter()
        if (voucherDestinations != null) {
            favAddressesTitleTv.visibility = View.GONE
            favoritesListView.visibility = View.GONE
            lastAddressListTitle.visibility = View.GONE
            lastAddressListView.visibility = View.GONE
        } else {
            setRecentAddressesAdapter()
            setFavAddressesAdapter()
            showRecentAddresses(true)
            viewModel.getRecentAddresses()
            voucherDestinationsAddressList.visibility = View.GONE
        }

        setTextChangeListeners()
        setAddressSuggestionsAdapter()

        extraAddress?.let { fromAddress ->
            addressEditText.setText(fromAddress.address.split(",")[0])
            streetNumberEditText.requestFocus()
            UiUtils.showToast(getString(R.string.please_insert_street_number), requireContext())
        }
    }

    private fun listenForRecentAddresses() {
        compositeDisposable.add(
                viewModel.recentAddressesSubject.subscribe({
                    // Lists are reshown only while there are no suggestions, so recent addresses
                    // that arrive late do not cover search results.
                    if (it) {
                        setRecentAddressesAdapter()
                        if (suggestionAddressAdapter.isEmpty) {
                            showRecentAddresses(true)
                        }
                    }
                }, {
                    it.printStackTrace()
                }))
    }

    private fun setTextChangeListeners() = with(binding) {
        addressEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNullOrBlank()) addressEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext_empty)
                else addressEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext_focus)

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Every change, including one that leaves the field empty, starts a new autocomplete
            // request. An empty field also clears the suggestions and the street number and, for
            // destinations, brings the recent lists back.
            override fun onTextChanged(filterText: CharSequence, start: Int, before: Int, count: Int) {
                Timber.d("[onTextChanged] filterText $filterText")
                selectOnMapTv.visibility = if (addressEditText.length() == 0) View.VISIBLE else View.GONE

                voucherDestinationsAdapter.filterItems(filterText.toString())

                getAutoComplete(filterText.toString())

                if (selectionType == SelectionType.DESTINATION)
                    showRecentAddresses(false)

                if (filterText.isEmpty()) {
                    suggestionAddressAdapter.clearResults()
                    streetNumberEditText.text.clear()

                    if (selectionType == SelectionType.DESTINATION)
                        showRecentAddresses(true)
                }
            }
        })

        streetNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNullOrBlank()) streetNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext_empty)
                else streetNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext_focus)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(filterText: CharSequence, start: Int, before: Int, count: Int) {
                Timber.d("[onTextChanged] filterText $filterText")
                if (filterText.isNotEmpty()) {
                    // The query joins both fields, e.g. "Baker Street" and "12" give "Baker Street
                    // 12".
                    getAutoComplete("${addressEditText.text} $filterText")

                    if (selectionType == SelectionType.DESTINATION) showRecentAddresses(false)

                } else suggestionAddressAdapter.clearResults()
            }
        })
    }

    private fun getAutoComplete(constraint: String) {

        val location = origin?.run {
            LatLng(latitude, longitude)
        }

        // Clearing first cancels a request still inside its 500 ms delay. Typing "Main" quickly
        // therefore sends only the last query, 500 ms after the final keystroke.
        searchCompositeDisposable.clear()
        // The Completable never signals completion; it only serves to run the prediction call
        // after the delay, on the main thread.
        searchCompositeDisposable.add(Completable.create {
            GooglePlacesHelper.getPredictions(requireContext(), constraint, location) { predictions ->
                if (!binding.addressEditText.text.isNullOrEmpty()) {
                    suggestionAddressAdapter.setItems(ArrayList(predictions))
                    suggestionAddressAdapter.notifyDataSetChanged()
                }
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe())
    }

    /**
     * Each list and its title are shown only when show is true and the adapter has items. For
     * example, show = true with no favourites still leaves the favourites section hidden.
     */
    private fun showRecentAddresses(show: Boolean) = with(binding) {
        lastAddressListView.visibility = if (show && lastAddressAdapter.count > 0) View.VISIBLE else View.GONE
        lastAddressListTitle.visibility = if (show && lastAddressAdapter.count > 0) View.VISIBLE else View.GONE
        favoritesListView.visibility = if (show && favouriteAddressAdapter.count > 0) View.VISIBLE else View.GONE
        favAddressesTitleTv.visibility = if (show && favouriteAddressAdapter.count > 0) View.VISIBLE else View.GONE
    }

    private fun setAddressSuggestionsAdapter() {

        with(binding) {
            suggestionsLv.adapter = suggestionAddressAdapter
            suggestionsLv.setOnItemClickListener { parent, _, position, _ ->
                UiUtils.vibrateClick(requireActivity().applicationContext)
                val suggestionAddress = parent.adapter.getItem(position) as SuggestionAddress
                // A street-only (ROUTE) suggestion picked before a number is entered just fills
                // the street name and moves focus to the number field. Any other case fetches the
                // full place and builds the address using the number typed so far.
                if (streetNumberEditText.text.isNullOrEmpty()) {
                    if (suggestionAddress.type!!.contains(Place.Type.ROUTE)) {
                        addressEditText.setText(suggestionAddress.mainDisplayName)
                        streetNumberEditText.requestFocus()
                        return@setOnItemClickListener
                    }
                }

                GooglePlacesHelper.fetchPlace(requireContext(), suggestionAddress.placeId!!) {
                    onAddressSelected(it.toAddress(streetNumberEditText.text.toString()))
                }
            }
        }
    }

    /**
     * When the list is empty, no adapter or click listener is set. The return value tells whether
     * there was anything to show.
     */
    private fun setRecentAddressesAdapter(): Boolean = with(binding.lastAddressListView) {
        val addressList = viewModel.recentAddresses
        if (addressList.isNotEmpty()) {
            lastAddressAdapter.setItems(addressList)
            adapter = lastAddressAdapter
            setOnItemClickListener { parent, _, position, _ ->
                UiUtils.vibrateClick(requireActivity().applicationContext)
                onAddressSelected((parent.adapter.getItem(position) as FavouriteAddress).address)
            }
        }
        return@with addressList.isNotEmpty()
    }

    /**
     * Works like setRecentAddressesAdapter, but uses the favourite addresses from the view model.
     */
    private fun setFavAddressesAdapter(): Boolean = with(binding.favoritesListView) {
        val favouriteAddresses = viewModel.getFavouriteAddress()
        if (favouriteAddresses.isNotEmpty()) {
            favouriteAddressAdapter.setItems(favouriteAddresses)
            adapter = favouriteAddressAdapter
            setOnItemClickListener { parent, _, position, _ ->
                UiUtils.vibrateClick(requireActivity().applicationContext)
                onAddressSelected((parent.adapter.getItem(position) as FavouriteAddress).address)
            }
        }
        return@with favouriteAddresses.isNotEmpty()
    }

    /**
     * The list holds the voucher location first and then its destinations, each only if its type
     * is permitted. voucherDestinations and the matching field must be non-null whenever that type
     * is in fixedAddressPermittedList. If nothing is permitted, the list stays empty.
     */
    private fun setFixedAddressesAdapter() = with(binding.voucherDestinationsAddressList) {
        val addresses = mutableListOf<Address>()
        if (fixedAddressPermittedList.contains(FixedAddressSetType.LOCATION))
            addresses.add(voucherDestinations!!.location!!)
        if (fixedAddressPermittedList.contains(FixedAddressSetType.DESTINATION))
            addresses.addAll(voucherDestinations!!.destinations!!)
        voucherDestinationsAdapter.setItems(addresses)

        // Hide map picker and manual input when fixed addresses are present and the map is not permitted
        if (addresses.isNotEmpty() && !fixedAddressPermittedList.contains(FixedAddressSetType.MAP)) {
            binding.selectOnMapTv.visibility = View.GONE
            binding.textInputLayout.visibility = View.GONE
        }

        adapter = voucherDestinationsAdapter
        layoutManager = LinearLayoutManager(context)
    }

    /**
     * An address is sent under "extra.address"; null sends an empty bundle.
     */
    private fun onAddressSelected(address: Address?) {
        address?.let {
            setFragmentResult(requestKey, bundleOf("extra.address" to address))
        } ?: setFragmentResult(requestKey, bundleOf())

        // If hideKbd reports that the keyboard was visible, its callback closes the dialog 200 ms
        // later on the main looper; otherwise the dialog closes at once.
        val isKbdVisible = eu.velromex.library.utils.UiUtils.hideKbd(requireContext(), binding.addressEditText) {
            Handler(Looper.getMainLooper()).postDelayed({
                this.dismiss()
            }, 200)
        }
        if (!isKbdVisible) this.dismiss()
    }

    override fun getTheme(): Int = R.style.FullScreenDialog

}
