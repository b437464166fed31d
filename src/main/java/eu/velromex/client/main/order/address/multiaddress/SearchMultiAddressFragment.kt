/*
 * A full-screen dialog for editing an ordered route of pickup, optional stops and destination,
 * which hands the non-empty addresses back as a fragment result. Each row of the address list
 * reports focus, typed text, drag start and save-button state through adapter callbacks. Typing
 * runs a delayed place-prediction search, and picking a suggestion, favorite, recent entry or map
 * point goes through onAddressSelected. The focus callback sets currentAddressInputFocus and
 * currentSelectionType, which the map picker and recent-search saving read. The caller must set
 * the address fields before the view is created, because setViews and setRecentAddressesAdapter
 * read them then.
 */
package eu.velromex.client.main.order.address.multiaddress

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import eu.velromex.client.R
import eu.velromex.client.adapter.MultiAddressAdapter
import eu.velromex.client.adapter.SuggestionAddressAdapter
import eu.velromex.client.adapter.SuggestionFavoriteAdapter
import eu.velromex.client.adapter.toAddress
import eu.velromex.client.databinding.FragmentSearchMultiAddressBinding
import eu.velromex.client.main.order.address.PickMapAddressFragment
import eu.velromex.client.utils.GooglePlacesHelper
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.empty
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.DistanceUtils
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.widget.VerticalSpaceItemDecoration
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment
import eu.velromex.library.widget.monthpicker.ResolutionHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SearchMultiAddressFragment :
    BaseFullScreenDialogFragment(true) {
    private lateinit var binding: FragmentSearchMultiAddressBinding
    //---------------------------------------
    // Class Variables
    //---------------------------------------
    private var origin: Location? = null
    /**
     * Set by the caller before showing. setViews copies these into the row list once, so later
     * changes to these fields do not reach the screen.
     */
    var pickupAddress: Address = Address.emptyAddress(AddressType.PICKUP)
    var destinationAddress: Address = Address.emptyAddress(AddressType.DESTINATION)
    /**
     * Passed to the view model when loading recent addresses. It is not shown as a row.
     */
    var voucherDestinationAddresses: List<Address> = mutableListOf()
    var stopsAddresses: List<Address> = mutableListOf()
    /**
     * Row index in addressAdapter of the focused input. It stays 0 (pickup) until the focus
     * callback first runs.
     */
    private var currentAddressInputFocus = 0
    /**
     * Type of the focused row. Only a DESTINATION selection is saved as a recent search.
     */
    private var currentSelectionType: AddressType = AddressType.PICKUP

    private val viewModel: SearchMultiAddressViewModel by viewModels()

    private val searchCompositeDisposable = CompositeDisposable()

    /**
     * Lazy so the same instance is attached in setViews and driven by the adapter's drag callback.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(SimpleItemTouchCallback())
    }

    /**
     * Callbacks in order: row focus (retitles the toolbar and records the row), text change, drag
     * start, and save-button enabled state.
     */
    private val addressAdapter by lazy {
        MultiAddressAdapter(
            { position, addressType ->
                context?.let {
                    binding.toolbar.title = when (addressType) {
                        AddressType.PICKUP -> {
                            ContextCompat.getString(it, R.string.hint_pickup)
                        }
                        AddressType.STOP1 -> {
                            ContextCompat.getString(it, R.string.hint_stop_first)
                        }
                        AddressType.STOP2 -> {
                            ContextCompat.getString(it, R.string.hint_stop_second)
                        }
                        AddressType.STOP3 -> {
                            ContextCompat.getString(it, R.string.hint_stop_third)
                        }
                        AddressType.DESTINATION -> {
                            ContextCompat.getString(it, R.string.hint_destination)
                        }
                    }
                }
                // Recorded so that later selections from the map, suggestions, favorites or
                // recents are tied to the row the user last focused.
                currentAddressInputFocus = position
                currentSelectionType = addressType
                showRecentAddresses(true)
            }, { pair ->
                val address = pair.second
                // The query is the second element of the pair. An empty query still starts a
                // search, but it also shows the recent and favorite lists and clears the stale
                // suggestions.
                getAutoComplete(address)
                showRecentAddresses(address.isEmpty())
                if (address.isEmpty())
                    suggestionAddressAdapter.clearItems()
            }, { touchHelper ->
                itemTouchHelper.startDrag(touchHelper)
            }, { saveBtnEnabled ->
                binding.saveButton.isEnabled = saveBtnEnabled
            })
    }
    /**
     * A tapped prediction is resolved by its placeId into a full place, converted with toAddress,
     * and only then applied. The suggestion list is hidden and the map option is shown again.
     */
    private val suggestionAddressAdapter: SuggestionAddressAdapter by lazy {
        SuggestionAddressAdapter { address ->
            UiUtils.vibrateClick(
                requireActivity()
                .applicationContext)
            hideKeyboard(binding.addressesList) {
            }
            GooglePlacesHelper.fetchPlace(
                requireContext(),
                address.placeId!!
            ) {
                onAddressSelected(it.toAddress())
                binding.suggestionsRV.gone()
                binding.selectOnMapTv.visible()
                suggestionAddressAdapter.clearItems()
            }
        }
    }
    /**
     * Favorite taps apply the stored address directly, with no network lookup.
     */
    private val favoriteAddressAdapter by lazy {
        SuggestionFavoriteAdapter { address ->
            UiUtils.vibrateClick(
                requireActivity()
                    .applicationContext)
            hideKeyboard(binding.addressesList) {
            }
            onAddressSelected(address.address)
        }
    }
    /**
     * Same adapter class as favorites. A tapped recent entry is applied directly as well.
     */
    private val recentAddressAdapter by lazy {
        SuggestionFavoriteAdapter { address ->
            UiUtils.vibrateClick(
                requireActivity()
                    .applicationContext)
            hideKeyboard(binding.addressesList) {
            }
            this.onAddressSelected(address.address)
        }
    }

    /**
     * Started at creation so the location is likely ready for search bias and the map fallback.
     * origin stays null until the callback delivers it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getLastKnownLocation(requireContext()) {
            origin = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentSearchMultiAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    override fun onDestroyView() {
        // Clearing searchCompositeDisposable cancels any pending prediction request, so its
        // subscriber cannot touch the binding after the view is gone.
        compositeDisposable.clear()
        searchCompositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun setViews() {
        binding.toolbar.apply {
            setNavigationOnClickListener {
                onDismissClick(binding.addressesList)
            }
            setTitle(R.string.hint_pickup)
        }

        binding.saveButton.setOnClickListener {
            onContinueClick()
        }

        // The row order is pickup, then stops, then destination, so adapter positions match this
        // list. With two stops, the destination is at index 3.
        val currentAddresses = ArrayList<Address>().apply {
            add(pickupAddress)
            for (stopAddress in stopsAddresses) {
                add(stopAddress)
            }
            add(destinationAddress)
        }

        binding.addressesList.apply {
            adapter = addressAdapter
            // Focuses the first empty row once, 500 ms after the first layout pass. The firstTime
            // flag keeps later layouts from stealing focus.
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                var firstTime = true
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    if (firstTime) {
                        Handler(Looper.getMainLooper())
                            .postDelayed({
                                addressAdapter.focusFirstEmptyElement()
                            }, 500)
                        firstTime = false
                    }
                }
            }
            addItemDecoration(
                VerticalSpaceItemDecoration(ResolutionHelper.transformDpToPx(10, context))
            )
        }

        itemTouchHelper.attachToRecyclerView(binding.addressesList)
        addressAdapter.addItems(currentAddresses)

        binding.selectOnMapTv.setOnClickListener {
            // The map opens at the focused row's location when that location is non-null and
            // valid. Otherwise it opens at the device location, which may still be null.
            val originInput = with(DistanceUtils) { addressAdapter.getItem(currentAddressInputFocus).toLocation() }
            val latLng = if (originInput != null && SystemUtils.isValidLocation(originInput)) originInput else origin
            hideKeyboard(binding.addressesList) {
                PickMapAddressFragment(
                    latLng,
                    currentSelectionType,
                    null) {
                        Timber.d("Selected address: $it")
                        onAddressSelected(it)
                    }
                    .show(
                        parentFragmentManager,
                        "PickMapAddressFragment"
                    )
            }
        }


        setFavAddressesAdapter()
        setRecentAddressesAdapter()
        setAddressSuggestionsAdapter()
    }

    /**
     * Results are biased toward origin when it is known. Clearing first drops the previous query,
     * so only the latest one can deliver. Because the subscription is delayed 500 ms, a keystroke
     * that arrives within that time cancels the earlier request before it starts.
     */
    private fun getAutoComplete(constraint: String) {
        val latLng = origin?.run {
            LatLng(
                latitude,
                longitude
            )
        }
        searchCompositeDisposable.clear()

        searchCompositeDisposable.add(
            GooglePlacesHelper.getPredictions(
                requireContext(),
                constraint,
                latLng
            ).observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe({
                    // The suggestion list is shown even for an empty result. The map option
                    // appears only when the result is empty.
                    suggestionAddressAdapter.addItems(it)
                    binding.suggestionsRV.visible()
                    binding.selectOnMapTv.showWithState(it.isEmpty())
                }, {
                    // On error the suggestions are emptied and hidden, and the map option becomes
                    // the fallback.
                    suggestionAddressAdapter.addItems(listOf())
                    binding.suggestionsRV.gone()
                    binding.selectOnMapTv.visible()
                })
        )
    }

    /**
     * Each list and its title are shown only when requested and when their adapter already has
     * items. Before loading finishes, this therefore hides them.
     */
    private fun showRecentAddresses(visible: Boolean) {
        binding.lastAddressRV.showWithState(visible && recentAddressAdapter.itemCount > 0)
        binding.lastAddressListTitle.showWithState(visible && recentAddressAdapter.itemCount > 0)
        binding.favoritesRV.showWithState(visible && favoriteAddressAdapter.itemCount > 0)
        binding.favAddressesTitleTv.showWithState(visible && favoriteAddressAdapter.itemCount > 0)
    }
    private fun setAddressSuggestionsAdapter() {
        binding.suggestionsRV.apply {
            adapter = suggestionAddressAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setFavAddressesAdapter() {
        // Favorites are sorted by tagType, then by title, so entries with the same tag appear in
        // title order. The adapter is attached only when at least one favorite exists.
        viewModel.getFavoriteAddress {
            if (it.isNotEmpty())
                binding.favoritesRV.apply {
                    favoriteAddressAdapter.addItems(it.sortedWith(compareBy<FavoriteAddress> { addressModel ->
                        addressModel.tagType
                    }.thenBy { addressModel ->
                        addressModel.title
                    }))
                    adapter = favoriteAddressAdapter
                    layoutManager = LinearLayoutManager(context)
                }
        }
    }

    private fun setRecentAddressesAdapter() {
        // Recent rows are attached only if the loaded list is non-empty. The lists are then shown
        // only if no suggestions arrived while loading, so a search already in progress is not
        // covered.
        viewModel.getRecentAddresses(voucherDestinationAddresses) {
            // The callback signals completion. The loaded list is read back from recentAddresses.
            if (viewModel.recentAddresses.isNotEmpty()) {
                binding.lastAddressRV.apply {
                    recentAddressAdapter.addItems(viewModel.recentAddresses)
                    adapter = recentAddressAdapter
                    layoutManager = LinearLayoutManager(context)
                }
                Timber.d(viewModel.recentAddresses.size.toString())
            }
            if (suggestionAddressAdapter.itemCount == 0)
                showRecentAddresses(true)
        }
    }

    /**
     * Rows left empty are dropped, so pickup, a blank stop and a destination return two addresses
     * under "extra.addresses". If anything throws, it is logged and the dialog stays open.
     */
    private fun onContinueClick() {
        try {
            val resultKey = requestKey
            val resultData =
                bundleOf("extra.addresses" to addressAdapter.getItems()
                    .filter { !it.empty() })
            setFragmentResult(resultKey, resultData)
            hideKeyboardAndDismiss(binding.addressesList)
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }

    /**
     * The address goes to the adapter's updateItem. A destination choice is also stored in recent
     * searches, which setRecentAddressesAdapter loads the next time the dialog opens.
     */
    private fun onAddressSelected(address: Address) {
        addressAdapter.updateItem(address)
        if (currentSelectionType == AddressType.DESTINATION) {
            viewModel.saveRecentSearchAddress(address)
        }
    }
}
