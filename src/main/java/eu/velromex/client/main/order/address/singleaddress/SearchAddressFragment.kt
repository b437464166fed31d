/*
 * Runs a full-screen address search dialog and reports the chosen address to its caller as a
 * fragment result under requestKey. The address can come from one of four sources: Google Places
 * suggestions fetched as the user types, saved favourites, recent addresses, or fixed voucher
 * addresses. A map picker is a fifth option. Each of these paths goes through onAddressSelected or
 * sets the result directly, and then dismisses the dialog. The public var properties configure the
 * screen and are read in setViews, so they must be set before the view is created.
 */
package eu.velromex.client.main.order.address.singleaddress

import android.graphics.drawable.Drawable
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
import eu.velromex.client.R
import eu.velromex.client.adapter.SuggestionAddressAdapter
import eu.velromex.client.adapter.SuggestionFavoriteAdapter
import eu.velromex.client.adapter.VoucherFixedAddressAdapter
import eu.velromex.client.adapter.toAddress
import eu.velromex.client.databinding.FragmentSearchAddressBinding
import eu.velromex.client.main.menu.favaddresses.save.SaveFavoriteAddressDialogFragment
import eu.velromex.client.main.order.address.PickMapAddressFragment
import eu.velromex.client.main.order.address.corporate.FixedAddressSetType
import eu.velromex.client.utils.GooglePlacesHelper
import eu.velromex.client.utils.UiUtils
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.payment.VoucherDestinations
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SearchAddressFragment : BaseFullScreenDialogFragment(true) {

    private val viewModel: SearchAddressViewModel by viewModels()
    private lateinit var binding: FragmentSearchAddressBinding
    private val searchCompositeDisposable = CompositeDisposable()
    /**
     * Last known device location, filled in asynchronously from onCreate. It stays null until that
     * callback runs. While null, predictions get no location bias and the map picker opens without
     * an origin.
     */
    private var origin: Location? = null

    /**
     * Picks the default title and icon. DESTINATION also hides the recent and favourite lists
     * while the user types.
     */
    var selectionType: AddressType = AddressType.PICKUP
    /**
     * Only read when isFavoriteAddressFlow is true. It routes the selection through the
     * save-favourite dialog instead of returning it directly.
     */
    var showFavAddressNameDialog: Boolean = false
    var customTitle: String? = null
    var customIcon: Drawable? = null
    /**
     * When set, the part of its address text before the first comma is prefilled into the search
     * field.
     */
    var extraAddress: Address? = null
    var isFavoriteAddressFlow: Boolean = false
    var voucherDestinations: VoucherDestinations? = null
    /**
     * Decides which voucher addresses are listed and whether the text field and map option stay
     * available.
     */
    var fixedAddressPermittedList: List<FixedAddressSetType> = emptyList()

    private val suggestionAddressAdapter by lazy {
        SuggestionAddressAdapter {
            UiUtils.vibrateClick(requireActivity().applicationContext)
            hideKeyboard(binding.addressEditText) {}
            // A prediction carries only a placeId. The full place is fetched first and converted
            // to an Address before it is reported.
            GooglePlacesHelper.fetchPlace(requireContext(), it.placeId!!) { place -> onAddressSelected(place.toAddress()) }
        }
    }

    private val favoriteAddressAdapter by lazy {
        SuggestionFavoriteAdapter {
            UiUtils.vibrateClick(requireActivity().applicationContext)
            hideKeyboard(binding.addressEditText) {}
            onAddressSelected(it.address)
        }
    }

    private val lastAddressAdapter by lazy {
        SuggestionFavoriteAdapter {
            UiUtils.vibrateClick(requireActivity().applicationContext)
            hideKeyboard(binding.addressEditText) {}
            onAddressSelected(it.address)
        }
    }

    private val voucherDestinationsAdapter by lazy {
        VoucherFixedAddressAdapter {
            UiUtils.vibrateClick(requireActivity().applicationContext)
            // Voucher addresses bypass onAddressSelected. They are returned at once even in the
            // favourite flow, and the keyboard is not hidden first.
            setFragmentResult(requestKey, bundleOf("extra.address" to it))
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The location is requested once per fragment instance, not per view, so it survives view
        // recreation.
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
        binding = FragmentSearchAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    override fun onDestroyView() {
        // Both subscription sets are cleared here so that a pending prediction or recent-address
        // callback cannot touch the binding after the view is gone.
        compositeDisposable.clear()
        searchCompositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun setViews() {
        // Back navigation reports an empty result bundle, which the caller receives as a cancel.
        binding.toolbar.setNavigationOnClickListener { onAddressSelected(null) }
        binding.toolbar.title = getScreenTitle()
        binding.addressEditText.setCompoundDrawablesWithIntrinsicBounds(getIcon(), null, null, null)
        binding.selectOnMapTv.setOnClickListener {
            val pickMapAddressFragment =
                PickMapAddressFragment(origin, selectionType, customTitle) {
                    Timber.d("Selected address: $it")
                    onAddressSelected(it)
                }
            pickMapAddressFragment.show(parentFragmentManager, "PickMapAddressFragment")
        }

        binding.addressEditText.requestFocus()
        // The keyboard is shown 500 ms after focus is requested, giving the dialog window time to
        // appear.
        Handler(Looper.getMainLooper()).postDelayed({
            eu.velromex.library.utils.UiUtils.showKbd(context, binding.addressEditText)
        }, 500)

        // This runs unconditionally. If the permitted list names LOCATION or DESTINATION,
        // voucherDestinations and the matching fields must be non-null.
        setFixedAddressesAdapter()
        if (voucherDestinations != null) {
            showRecentAddresses(false)
        } else {
            if (!isFavoriteAddressFlow) setFavAddressesAdapter()
            // The subscription is made before the recent-address request is issued.
            listenForRecentAddresses()
            viewModel.getRecentAddressesList()
            showRecentAddresses(true)
            binding.voucherDestinationsAddressRV.visibility = View.GONE
        }
        // The text listener is attached before the prefill below, so setting extraAddress text
        // immediately triggers a prediction search. For example, "Main St, City" becomes the query
        // "Main St".
        setTextChangeListeners()
        setAddressSuggestionsAdapter()
        extraAddress?.let { extraAddress ->
            binding.addressEditText.apply {
                setText(extraAddress.address.split(",")[0])
                // Moves the cursor to the end so the user can type the street number after the
                // prefilled street.
                setSelection(this.length())
            }
            if (!isFavoriteAddressFlow) UiUtils.showToast(getString(R.string.please_insert_street_number), requireContext())
        }
    }

    private fun getScreenTitle(): String {
        // customTitle overrides the title for both selection types. Otherwise the title depends on
        // whether this is a pickup or a destination.
        return customTitle ?: if (selectionType == AddressType.PICKUP) {
            getString(R.string.hint_pickup)
        } else {
            getString(R.string.hint_destination)
        }
    }

    private fun getIcon(): Drawable? {
        return customIcon ?: if (selectionType == AddressType.PICKUP) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_location_start)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_location_stop)
        }
    }

    private fun listenForRecentAddresses() {
        compositeDisposable.add(
            viewModel.recentAddressesSubject.subscribe({
                if (it) {
                    setRecentAddressesAdapter()
                    if (suggestionAddressAdapter.itemCount == 0) showRecentAddresses(true)
                }
            }) { it.printStackTrace() }
        )
    }

    private fun setTextChangeListeners() {
        binding.addressEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = Unit
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(filterText: CharSequence, start: Int, before: Int, count: Int) {
                Timber.d("[onTextChanged] filterText $filterText")
                // The map option is visible only while the field is empty.
                binding.selectOnMapTv.visibility =
                    if (binding.addressEditText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
                voucherDestinationsAdapter.filterItems(filterText.toString())
                getAutoComplete(filterText.toString())
                // For destinations, the recent and favourite lists are hidden on every keystroke
                // and shown again only when the text is cleared. Pickup leaves them as they are.
                if (selectionType == AddressType.DESTINATION) showRecentAddresses(false)
                if (filterText.isEmpty()) {
                    suggestionAddressAdapter.clearItems()
                    if (selectionType == AddressType.DESTINATION) showRecentAddresses(true)
                }
            }
        })
    }

    /** Get auto complete places from Google */
    private fun getAutoComplete(constraint: String) {
        val lastKnown = origin?.let { LatLng(it.latitude, it.longitude) }
        // Clearing the set cancels the previous request. Together with the 500 ms
        // delaySubscription, this acts as a debounce: a keystroke within 500 ms of the last one
        // drops the earlier query before it is even sent.
        searchCompositeDisposable.clear()
        searchCompositeDisposable.add(GooglePlacesHelper.getPredictions(requireContext(), constraint, lastKnown)
            .observeOn(AndroidSchedulers.mainThread())
            .delaySubscription(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({
                val text = binding.addressEditText.text
                // Results that arrive after the user has emptied the field are discarded, so
                // cleared suggestions do not reappear.
                if (text.isNullOrEmpty()) return@subscribe
                suggestionAddressAdapter.addItems(it)
            }
            ) { suggestionAddressAdapter.addItems(listOf()) })
    }

    private fun showRecentAddresses(show: Boolean) {
        // Each list appears only when show is true and its adapter holds items. Favourites are
        // also suppressed in the favourite flow. The title conditions are the exact negations of
        // the list conditions.
        binding.lastAddressRV.visibility =
            if (show && lastAddressAdapter.itemCount > 0) View.VISIBLE else View.GONE
        binding.lastAddressListTitle.visibility =
            if (show && lastAddressAdapter.itemCount > 0) View.VISIBLE else View.GONE
        binding.favoritesRV.visibility =
            if (!isFavoriteAddressFlow && show && favoriteAddressAdapter.itemCount > 0) View.VISIBLE else View.GONE
        binding.favAddressesTitleTv.visibility =
            if (isFavoriteAddressFlow || !show || favoriteAddressAdapter.itemCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Setup AutoComplete search results adapter
     */
    private fun setAddressSuggestionsAdapter() {
        with(binding.suggestionsRV) {
            adapter = suggestionAddressAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setRecentAddressesAdapter(): Boolean {
        val recentOrders = viewModel.recentAddresses
        // The adapter is attached only when there are items. The Boolean result reports whether
        // that happened.
        if (recentOrders.isNotEmpty()) {
            binding.lastAddressRV.apply {
                with(lastAddressAdapter) {
                    addItems(recentOrders)
                    adapter = this
                }
                layoutManager = LinearLayoutManager(context)
            }
        }
        return recentOrders.isNotEmpty()
    }

    /**
     * Get favorites and add them to the adapter
     */
    private fun setFavAddressesAdapter() {
        // An empty favourites list returns early, leaving the adapter unattached and its count at
        // zero, so showRecentAddresses keeps the section hidden.
        viewModel.getFavoriteAddress { favoriteAddresses ->
            if (favoriteAddresses.isEmpty()) return@getFavoriteAddress
            binding.favoritesRV.apply {
                with(favoriteAddressAdapter)
                {
                    // Put home and work aliases always on the top of listItems
                    val favs = favoriteAddresses.sortedWith(
                        compareBy({ it.alias != "~`home`~" },
                            { it.alias != "~`work`~" })
                    )
                    addItems(favs)
                    adapter = this
                }
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    private fun setFixedAddressesAdapter() {
        with(binding.voucherDestinationsAddressRV) {
            with(voucherDestinationsAdapter) {
                val items = arrayListOf<Address>()
                if (fixedAddressPermittedList.contains(FixedAddressSetType.LOCATION))
                    items.add(voucherDestinations!!.location!!)
                if (fixedAddressPermittedList.contains(FixedAddressSetType.DESTINATION))
                    items.addAll(voucherDestinations!!.destinations!!)
                setItems(items)
                // When fixed addresses exist and MAP is not permitted, free text search and the
                // map picker are removed, leaving only the listed addresses.
                if (items.isNotEmpty()
                    && !fixedAddressPermittedList.contains(FixedAddressSetType.MAP)
                ) {
                    binding.selectOnMapTv.visibility = View.GONE
                    binding.textInputLayout.visibility = View.GONE
                }
                adapter = this
            }
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * A null address means cancel and yields an empty bundle. A non-null address is returned under
     * "extra.address", unless the favourite flow asks for the naming dialog first. Any exception
     * is logged, and the dialog is not dismissed in that case.
     */
    private fun onAddressSelected(address: Address?) {
        try {
            address?.let {
                if (isFavoriteAddressFlow) {
                    if (showFavAddressNameDialog) {
                        val ignoreAddressDialog =
                            SaveFavoriteAddressDialogFragment {
                                // The result is sent only when the save dialog reports true. It
                                // carries an empty bundle, because the address has already been
                                // handed to the dialog.
                                if (it) {
                                    setFragmentResult(requestKey, bundleOf())
                                    hideKeyboardAndDismiss()
                                }
                            }
                        ignoreAddressDialog.address = address
                        ignoreAddressDialog.show(
                            parentFragmentManager, "SaveFavoriteAddressFragment"
                        )
                    } else {
                        setFragmentResult(requestKey, bundleOf("extra.address" to address))
                        hideKeyboardAndDismiss()
                    }
                } else {
                    setFragmentResult(requestKey, bundleOf("extra.address" to address))
                    hideKeyboardAndDismiss()
                }
            } ?: kotlin.run {
                setFragmentResult(requestKey, bundleOf())
                hideKeyboardAndDismiss()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun hideKeyboardAndDismiss() {
        // If hideKbd returns false, the dialog is dismissed at once. Otherwise the callback posts
        // the dismiss 200 ms later, letting the keyboard close before the window goes away.
        if (!eu.velromex.library.utils.UiUtils.hideKbd(requireContext(), binding.addressEditText) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { dismiss() },
                    200
                )
            }
        ) dismiss()
    }
}
