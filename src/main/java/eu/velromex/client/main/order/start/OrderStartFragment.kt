/*
 * Runs the order start screen. A map fragment's drags and location fixes drive pickup geocoding.
 * The request bottom sheet is wired to this screen's view model and to the activity's shared
 * MainViewModel. The view model's event stream turns into dialogs, address searches and
 * navigation, and addresses chosen in search dialogs come back as fragment results written into
 * MainViewModel. Trips start from three sources, a driver accepting a bid, a pending resumed order
 * and a resumed order in the activity intent, and all of them pass through startTrip.
 */
package eu.velromex.client.main.order.start

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.doOnAttach
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelStoreOwner
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentOrderStartBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.order.address.multiaddress.SearchMultiAddressFragment
import eu.velromex.client.main.order.address.singleaddress.SearchAddressFragment
import eu.velromex.client.main.order.start.OrderStartState.*
import eu.velromex.client.main.transfer.requestTransferWithDialog
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.widget.BottomSheetTab
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.client.widget.map.MySupportMapFragment
import eu.velromex.library.repository.model.account.Debt
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.order.OrderDetails
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Start destination of the main screen: the map with the pickup pin and the request bottom sheet.
 */
class OrderStartFragment : BaseFragment() {

    /**
     * Set in onCreateView. BottomSheetAnimatorUpdateListener reads it from outside, so nothing may
     * access it before the view exists.
     */
    lateinit var binding: FragmentOrderStartBinding

    /** The middle layout's translation at rest on the Taxi tab. */
    var initialButtonsTranslation = 0f

    /**
     * The fragment itself is the owner, so the OrderStartViewModel is scoped to this fragment
     * rather than to the activity.
     */
    private val ownerDelegate: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModel: OrderStartViewModel by createViewModelLazy(
        OrderStartViewModel::class,
        { ownerDelegate.value.viewModelStore },
        ViewModelExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate)
    )
    /**
     * Taken from the activity's store, so it is the same MainViewModel instance that any fragment
     * asking that store receives.
     */
    private val mainViewModel: MainViewModel by createViewModelLazy(
        MainViewModel::class,
        { requireActivity().viewModelStore },
        ActivityExtrasProducer(null, this),
        { requireActivity().defaultViewModelProviderFactory }
    )

    private var mapFragment: MySupportMapFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Done before onViewCreated, because code such as createPaymentContract and geocodeAddress
        // reads viewModel.mainViewModel.
        viewModel.mainViewModel = mainViewModel
        binding = FragmentOrderStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupBottomSheet, so it holds the layout's resting translation before any
        // tab switch moves it.
        initialButtonsTranslation = binding.middleLayout.translationY

        setupMap()
        setupBottomSheet()
        binding.centerLocationBtn.setOnClickListener { viewModel.onClickCenterLocation() }

        listenForWaitingDialog(viewModel)
        startListenForEvents()
        // After the sheet's own attach work, so that leaving at once finds it set up.
        binding.requestBottomSheet.doOnAttach { readActivityExtras() }

        // Tied to viewLifecycleOwner, so the callback is removed together with the view and does
        // not pile up across recreations.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A false result means the view model did not handle the press.
                if (!viewModel.onClickBack()) {
                    // The dispatcher calls the most recently added enabled callback. Disabling
                    // this one first lets the press reach the next handler instead of coming back
                    // here, and it is enabled again for the next press.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })

        viewModel.startListenForLocation()
        viewModel.checkActiveTransfer()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the view and its lifecycle owner are still
        // available.
        binding.requestBottomSheet.clearObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    fun goToTripFragment() {
        mainViewModel.navigatedToOrderTrip = true
        findNavControllerSafely()?.navigate(OrderStartFragmentDirections.toOrderTripFragment())
    }

    private fun setupMap() {
        mapFragment = MySupportMapFragment.newInstance().also {
            childFragmentManager.beginTransaction().replace(R.id.mapFrameLayout, it).commit()
            it.registerEventsCallback(object : MySupportMapFragment.SupportMapEvents {
                override fun dragStart() {
                    // Marks the camera as moved by the user, which the location observer below
                    // checks. A searching label is shown until the drag ends.
                    viewModel.mapCameraMovedByGesture.value = true
                    viewModel.setIsSearching(getString(R.string.searching))
                }

                override fun dragEnd(latLng: LatLng) {
                    viewModel.getGeocodeAddress(latLng)
                }
            })
            it.doWhenMapReady { map ->
                UiUtils.styleMap(map, requireContext())
                it.setMap(map)
                map.uiSettings.isZoomControlsEnabled = false
                map.uiSettings.isMyLocationButtonEnabled = false
            }
        }

        // The first fix centres the map and fills an empty pickup.
        viewModel.locationData.observe(viewLifecycleOwner) { location ->
            if (viewModel.mapCameraMovedByGesture.value == true && !mainViewModel.pickupAddress.value?.address.isNullOrEmpty()) {
                // Skipped only when the user has dragged the map and a pickup text already exists.
                // For example, a drag with an empty pickup still recentres the map and geocodes
                // the next fix.
                return@observe
            }
            val latLng = LatLng(location.latitude, location.longitude)
            centerMap(latLng)
            viewModel.getGeocodeAddress(latLng)
        }
        // When the flag is false the pin is removed from layout, not just hidden.
        viewModel.isPinLayoutVisible.observe(viewLifecycleOwner) {
            binding.pinIv.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun centerMap(latLng: LatLng) {
        mapFragment?.doWhenMapReady { it.animateCamera(UiUtils.centerCameraUpdate(latLng), null) }
    }

    private fun setupBottomSheet() {
        val sheet = binding.requestBottomSheet
        sheet.setModel(viewModel)
        sheet.setMainViewModel(mainViewModel)
        // On a tab switch the new tab is stored first. A BottomSheetLayoutListener carrying the
        // old tab, the new tab and the animation time is then added, and a layout is requested so
        // the listener runs on the next layout pass. When the switch ends, the pin is fully shown
        // only on the Taxi tab and set to alpha 0 on any other. A transfer form goes through
        // requestTransferWithDialog and is reset once the request succeeds.
        sheet.initView(
            viewModel = viewModel,
            hostFragment = this,
            onTaxiRequest = { viewModel.onClickRequestOrder() },
            onTransferFormRequest = { requestTransferWithDialog(it) { viewModel.resetTransferForm() } },
            onTabSwitchStarted = { oldTab, newTab, animTime ->
                viewModel.currentBottomSheetTab.value = newTab
                binding.root.addOnLayoutChangeListener(BottomSheetLayoutListener(this, oldTab, newTab, animTime))
                binding.root.requestLayout()
            },
            onTabSwitchEnded = { _, newTab ->
                binding.pinIv.alpha = if (newTab == BottomSheetTab.Taxi) 1f else 0f
            },
            parentRoot = binding.root
        )
        // After initView: a sheet already attached has its view model set before the owner changes.
        sheet.setViewLifecycleOwner(viewLifecycleOwner)
    }

    private fun startListenForEvents() {
        // Each event is a pair of state and payload, handled on the main thread. States not listed
        // here are ignored.
        compositeDisposable.add(viewModel.eventsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (state, payload) ->
                when (state) {
                    CLICK_PICKUP -> showSearchAddress(AddressType.PICKUP)
                    CLICK_DESTINATION -> showSearchAddress(AddressType.DESTINATION)
                    CLICK_MULTI_ADDRESS -> showSearchMultiAddress()
                    CLICK_PAYMENT -> findNavControllerSafely()?.navigate(R.id.nav_payment_methods)
                    CLICK_CANCEL -> viewModel.onClickCancelOrder()
                    // Until a location has arrived this branch does nothing.
                    CLICK_SHOW_LOCATION -> viewModel.locationData.value?.let {
                        viewModel.onClickCenterCamera()
                        centerMap(LatLng(it.latitude, it.longitude))
                    }
                    // The transfers list is opened with jumpToTransferId set to -1, the same value
                    // requestTransferWithDialog sends when it has received no transfer id.
                    CLICK_ACTIVE_TRANSFER -> findNavControllerSafely()?.navigate(
                        R.id.nav_my_transfers, bundleOf("jumpToTransferId" to -1L)
                    )
                    SHOW_PICKUP_NUMBER -> showMessage(R.string.err_pickup_number)
                    SHOW_DESTINATION_NUMBER -> showMessage(R.string.err_destination_number)
                    SHOW_MISSING_PICKUP -> showMessage(R.string.err_missing_pickup)
                    SHOW_MISSING_DESTINATION -> showMessage(R.string.enter_destination)
                    SHOW_INVALID_DESTINATION -> showMessage(R.string.err_invalid_destination)
                    VOUCHER_INVALID -> showMessage(R.string.err_voucher_invalid)
                    VOUCHER_AMOUNT_LOW -> showMessage(R.string.err_voucher_amount_low)
                    GENERAL_ERROR -> showMessage(R.string.communication_error)
                    // For this state the payload must be a Debt; any other payload makes the cast
                    // throw.
                    PAYMENT_FAILED -> findNavControllerSafely()?.navigate(
                        OrderStartFragmentDirections.toRetryPaymentFragment(payload as Debt)
                    )
                    else -> {
                    }
                }
            })

        // Each acceptance carries the order details and the chosen bid, and the bid goes into
        // MainViewModel before startTrip runs.
        compositeDisposable.add(viewModel.orderDriverAcceptSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (details, bid) ->
                mainViewModel.selectedDriverBid.set(bid)
                startTrip(details)
            })

        mainViewModel.livePendingResumeOrder.observe(viewLifecycleOwner) { details ->
            details ?: return@observe
            // Cleared before starting, so a new observer, which LiveData hands the last value,
            // does not start the same order again.
            mainViewModel.livePendingResumeOrder.value = null
            startTrip(details)
        }

        // A payment method changed on its screen refreshes the cars nearby for the open pre-order.
        setFragmentResultListener("extra.payment.method.request") { _, _ ->
            if (viewModel.isPreOrderVisible.value == true) viewModel.fetchDriversNearby()
        }
    }

    private fun startTrip(details: OrderDetails) {
        // The active order is published and this screen is reset before the review request, which
        // receives GoToTripAction for this fragment.
        mainViewModel.activeOrderDetails.value = details
        viewModel.reset()
        viewModel.requestAppReview(requireActivity(), GoToTripAction(this))
    }

    /**
     * The start screen passes a resumed order or an unpaid debt once; each is taken off the intent.
     */
    @Suppress("DEPRECATION")
    private fun readActivityExtras() {
        val intent = requireActivity().intent
        (intent.getSerializableExtra("extra.resumeorder") as? OrderDetails)?.let {
            intent.removeExtra("extra.resumeorder")
            startTrip(it)
            // The return inside let leaves the whole method, so a debt is not handled when a
            // resumed order is present.
            return
        }
        (intent.getSerializableExtra("extra.debt") as? Debt)?.let {
            intent.removeExtra("extra.debt")
            findNavControllerSafely()?.navigate(OrderStartFragmentDirections.toRetryPaymentFragment(it))
        }
    }

    private fun showSearchAddress(addressType: AddressType) {
        val dialog = SearchAddressFragment()
        dialog.selectionType = addressType
        dialog.requestKey = "extra.address.request"
        // Setting a listener again under the same request key replaces the earlier one, so
        // repeated clicks keep only the listener for the latest address type.
        setFragmentResultListener(dialog.requestKey) { _, bundle ->
            val address = bundle.readSerializable<Address>("extra.address") ?: return@setFragmentResultListener
            if (addressType == AddressType.PICKUP) {
                mainViewModel.pickupAddress.value = address
            } else {
                mainViewModel.destinationAddress.value = address
            }
        }
        // Shown in the parent's fragment manager, which is also the manager that
        // setFragmentResultListener listens on for this fragment.
        dialog.show(parentFragmentManager, "SearchAddressFragment")
    }

    /**
     * The dialog returns every non-empty address; sorted by type they give pickup, stops and
     * destination.
     */
    private fun showSearchMultiAddress() {
        // Missing addresses are replaced with empty typed ones, so the dialog always receives a
        // pickup and a destination.
        val dialog = SearchMultiAddressFragment().apply {
            pickupAddress = mainViewModel.pickupAddress.value ?: Address.emptyAddress(AddressType.PICKUP)
            destinationAddress = mainViewModel.destinationAddress.value ?: Address.emptyAddress(AddressType.DESTINATION)
            stopsAddresses = mainViewModel.stopsAddresses.value.orEmpty()
            requestKey = "extra.addresses.request"
        }
        // A missing result is ignored. Otherwise the list is sorted with AddressTypeComparator
        // before it is split.
        setFragmentResultListener(dialog.requestKey) { _, bundle ->
            val addresses = bundle.readSerializable<ArrayList<Address>>("extra.addresses")
                ?.sortedWith(AddressTypeComparator()) ?: return@setFragmentResultListener
            // The pickup is overwritten only when the result contains one.
            addresses.firstOrNull { it.addressType == AddressType.PICKUP }?.let { mainViewModel.pickupAddress.value = it }
            // Every address that is neither pickup nor destination becomes a stop, in sorted
            // order.
            mainViewModel.stopsAddresses.value = addresses.filter {
                it.addressType != AddressType.PICKUP && it.addressType != AddressType.DESTINATION
            }
            val destination = addresses.firstOrNull { it.addressType == AddressType.DESTINATION }
            // Example: pickup P, stop S and destination D give pickup P, stops [S] and destination
            // D, followed by onClickNext. Without D the stops are still set and the destination is
            // cleared.
            if (destination != null) {
                mainViewModel.destinationAddress.value = destination
                viewModel.onClickNext()
            } else {
                viewModel.clearDestinationAddress()
            }
        }
        dialog.show(parentFragmentManager, "SearchMultiAddressFragment")
    }

    private fun showMessage(messageId: Int) {
        DialogUtil.showInfoDialog(message = getString(messageId), fragmentManager = parentFragmentManager)
    }

    /**
     * Returns null when the key is absent. From API 33 the typed getter is used, and before that
     * the deprecated untyped one.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun <T : java.io.Serializable> Bundle.readSerializable(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializable(key, java.io.Serializable::class.java) as? T
        } else {
            getSerializable(key) as? T
        }
}
