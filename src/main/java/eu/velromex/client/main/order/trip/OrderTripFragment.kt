/*
 * Drives the map screen for a trip that is under way. It places the driver's car, the pickup and
 * destination bubbles, the stop markers and an animated route on a map child fragment, and opens
 * the cancel, chat, call, payment and on-board dialogs. Data comes from OrderTripViewModel
 * LiveData (order state, status updates, pickup time, arrive-by text), from its Rx event stream,
 * and from the activity-scoped MainViewModel, which holds the active order and the selected driver
 * bid. setMainModel must run before anything reads mainViewModel. The Destination, Canceled and
 * Timeout states and the ORDER_CANCELED event each re-enable the side menu and stop the activity's
 * service.
 */
package eu.velromex.client.main.order.trip

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.NavOptions
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.BaseFragment
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentOrderTripBinding
import eu.velromex.client.databinding.MarkerDestinationBinding
import eu.velromex.client.databinding.MarkerPickupBinding
import eu.velromex.client.main.MainActivity
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.menu.ordershistory.details.ReviewSource
import eu.velromex.client.utils.canBeCanceled
import eu.velromex.client.utils.empty
import eu.velromex.client.utils.stringResId
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.trail.OverlayPolyline
import eu.velromex.client.utils.trail.RouteOverlayView
import eu.velromex.client.widget.dialog.DialogUtil
import eu.velromex.client.widget.dialog.EstimatesInfoDialogFragment
import eu.velromex.client.widget.dialog.OrderCancelDialogFragment
import eu.velromex.client.widget.map.MySupportMapFragment
import eu.velromex.library.repository.model.account.CallInfoModel
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.order.CancelOrderReason
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariff
import eu.velromex.library.repository.model.order.DriversNearbyTariffs
import eu.velromex.library.repository.model.order.Estimate
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.OrderDriverType.Companion.toDriverServiceType
import eu.velromex.library.repository.model.order.OrderDriverType.Companion.isTaxi
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.repository.model.transfer.TransferPenaltiesListModel
import eu.velromex.library.utils.DistanceUtils
import eu.velromex.library.utils.OnBackPressed
import eu.velromex.library.utils.getCancelPenaltySpannedString
import eu.velromex.library.utils.hmswrappers.maps.common.BitmapDescriptorFactory
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Map
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import eu.velromex.library.utils.hmswrappers.maps.common.listener.OnMarkerClickListener
import eu.velromex.library.utils.hmswrappers.maps.common.options.MarkerOptions
import eu.velromex.library.widget.chat.ChatFragment
import eu.velromex.library.widget.map.AnimationQueue
import eu.velromex.library.widget.monthpicker.ResolutionHelper
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Takes back presses and map marker clicks itself, so the trip screen controls both instead of the
 * default handling.
 */
class OrderTripFragment : BaseFragment(),
    OnBackPressed, OnMarkerClickListener {

    /**
     * Created only once, in onCreateView, and not cleared in onDestroyView, so a recreated view
     * reuses the same inflated layout and the same bubble views.
     */
    private var binding: FragmentOrderTripBinding? = null
    /**
     * Bound to the fragment's root binding, so it reaches the pickup bubble views already inside
     * that layout rather than inflating new ones.
     */
    private var markerPickupBinding: MarkerPickupBinding? = null
    private var markerDestinationBinding: MarkerDestinationBinding? = null

    /**
     * Non-null once setupMap has added the map fragment; later setupMap calls only pass it the
     * saved state.
     */
    private var mapFragment: MySupportMapFragment? = null

    /**
     * Created on the first driver position; later positions move it through animationQueue instead
     * of adding new markers.
     */
    private var taxiMarker: Marker? = null
    /**
     * Kept between calls so showChatFragment can tell whether a dialog already exists and is
     * visible.
     */
    private var chatFragment: ChatFragment? = null

    private val viewModel by viewModels<OrderTripViewModel>()
    private val driverPositionCompositeDisposable = CompositeDisposable()
    /**
     * Holds the single subscription to orderTripEvents; it is cleared before each resubscribe and
     * in onDestroyView.
     */
    private val orderEventsCompositeDisposable = CompositeDisposable()
    /**
     * True only when this onCreateView had to inflate a new binding.
     */
    private var firstTimeInit = false
    /**
     * Built together with taxiMarker and bound to it, so it is null until the first car position
     * is drawn.
     */
    private var animationQueue: AnimationQueue? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the display awake while the trip is shown.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must come first: the binding assignments below and every listener read
        // viewModel.mainViewModel.
        viewModel.setMainModel(ViewModelProvider(requireActivity()).get(MainViewModel::class.java))

        // When the fragment comes back from the back stack the old binding still exists, so only
        // the first call inflates it.
        firstTimeInit = binding == null
        if (firstTimeInit) {
            binding = FragmentOrderTripBinding.inflate(inflater, container, false)
            markerPickupBinding = MarkerPickupBinding.bind(binding!!.root)
            markerDestinationBinding = MarkerDestinationBinding.bind(binding!!.root)
        }
        binding!!.viewModel = viewModel
        binding!!.mainViewModel = viewModel.mainViewModel
        binding!!.lifecycleOwner = viewLifecycleOwner
        // A reused binding has already run once, so pending values are flushed now against the new
        // lifecycle owner instead of waiting for the next frame.
        if (!firstTimeInit) binding!!.executePendingBindings()

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForWaitingDialog(viewModel)
        // Before the listeners start: the driver-position code calls mapFragment, which must
        // already exist.
        setupMap(savedInstanceState)
        startListenForEvents()
        // Also refreshes the chat config whenever the active order changes.
        listenForActiveOrderChanges()
        (activity!! as MainActivity).startServiceIntent()
    }

    override fun onResume() {
        super.onResume()
        // Side menu actions stay off for the whole trip; the terminal-state handlers turn them
        // back on.
        viewModel.mainViewModel.liveSideMenuActionsEnabled.value = false
        // Pads the content above the navigation bar and pushes the warning snackbar below the
        // status bar.
        binding!!.mainContainer.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        binding!!.snackbarWarningRoot.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }
        // The flag is set back to false right after the chat opens, so each request opens the chat
        // once.
        viewModel.mainViewModel.openChatOnOrderResume.observe(viewLifecycleOwner) {
            if (it == true) {
                showChatFragment()
                viewModel.mainViewModel.openChatOnOrderResume.value = false
            }
        }
    }

    override fun onDestroyView() {
        // Rx subscriptions are not tied to the view lifecycle, so they are cleared here before the
        // view goes away.
        viewModel.orderState.removeObservers(viewLifecycleOwner)
        orderEventsCompositeDisposable.clear()
        driverPositionCompositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Only states that canBeCanceled open the cancel dialog.
        viewModel.orderState.value?.takeIf { it.canBeCanceled() }?.run {
            showCancelOrderDialog(false)
        }
        // Always true, so the back press never leaves the trip screen on its own; the user must
        // cancel or finish.
        return true
    }

    private fun startListenForEvents() {
        listenForOrderState()
        listenForDriverPositionUpdate()
        listenForOrderEvents()
    }

    private fun listenForActiveOrderChanges() {
        viewModel.mainViewModel.activeOrderDetails.observe(viewLifecycleOwner) {
            chatFragment?.refreshChatConfig()
        }
    }

    private fun listenForOrderState() {
        // distinctUntilChanged keeps a repeated state from replaying the sound, the shake or the
        // dialogs.
        viewModel.orderState.distinctUntilChanged().observe(viewLifecycleOwner) { orderState ->
            chatFragment?.refreshChatConfig()

            // States compare by their defined order, so every state after OnWayToClient plays the
            // sound and shakes the state label.
            if (orderState > OrderState.OnWayToClient) {
                UiUtils.playOrderReceiveSound()
                UiUtils.animateViewShake(binding!!.layoutDriver.orderStateTv)
            }
            when (orderState) {
                // The trip is finished: this hands over to the review screen and restores the menu
                // and the service.
                OrderState.Destination -> {
                    showOrderReviewFragment(orderState)
                    viewModel.mainViewModel.liveSideMenuActionsEnabled.value = true
                    (activity!! as MainActivity).stopServiceIntent()
                }
                // The dialog text comes from the last status's cancel reason; dismissing it leaves
                // the screen and resets the shared order.
                OrderState.Canceled -> {
                    DialogUtil.showInfoDialog(
                        message = getString(viewModel.orderStatusData.value?.cancelReason.stringResId()),
                        onDismiss = {
                            findNavControllerSafely()?.popBackStack()
                            viewModel.mainViewModel.resetOrder()
                        },
                        fragmentManager = parentFragmentManager
                    )
                    viewModel.mainViewModel.liveSideMenuActionsEnabled.value = true
                    (activity!! as MainActivity).stopServiceIntent()
                }
                // No car was found; dismissing only pops the back stack and, unlike Canceled, does
                // not call resetOrder.
                OrderState.Timeout -> {
                    DialogUtil.showInfoDialog(
                        message = getString(R.string.err_no_car_available),
                        onDismiss = {
                            findNavControllerSafely()?.popBackStack()
                        },
                        fragmentManager = parentFragmentManager
                    )
                    viewModel.mainViewModel.liveSideMenuActionsEnabled.value = true
                    (activity!! as MainActivity).stopServiceIntent()
                }
                else -> {}
            }
        }
    }

    private fun listenForDriverPositionUpdate() {
        // Places the car once from the selected bid, so the map shows it before the first status
        // update arrives.
        val bid = viewModel.mainViewModel.selectedDriverBid.get()
        val driver = bid?.driver
        if (bid != null && driver != null && driver.position != null) {
            val driverPosition = LatLng(driver.position!!.lat, driver.position!!.long)
            val heading = driver.position!!.heading

            putTaxiOnMap(
                driverPosition,
                heading,
                viewModel.orderType.value ?: OrderType.Default,
                viewModel.mainViewModel.selectedDriverBid.get()!!.driver.driverType
            )
            // Requires an active order that has a pickup; the camera then frames the pickup and
            // the car together.
            val pickupLatLng = DistanceUtils.commonLatLng(viewModel.mainViewModel.activeOrderDetails.value!!.pickup!!)
            centerMapOnLocationAndCab(pickupLatLng, driverPosition)
        } else {
            // With no driver position yet, the camera just centers on the pickup if one exists.
            viewModel.mainViewModel.activeOrderDetails.value?.pickup?.let {
                changeCamera(DistanceUtils.commonLatLng(it))
            }
        }

        // Runs on every status update: it moves the car, reframes the camera, and draws or clears
        // the route.
        viewModel.orderStatusData.observe(viewLifecycleOwner) { status ->
            try {
                status.driverPosition?.let { driverPosition ->
                    val driverLatLng = LatLng(driverPosition.lat, driverPosition.long)
                    val heading = driverPosition.heading
                    putTaxiOnMap(
                        driverLatLng,
                        heading,
                        viewModel.orderType.value ?: OrderType.Default,
                        viewModel.mainViewModel.selectedDriverBid.get()!!.driver.driverType
                    )
                    // Before ClientOnBoard the camera frames the pickup and the car. After it, the
                    // camera frames the destination and the car, or centers on the car alone if
                    // there is no non-empty destination.
                    status.orderState?.let { state ->
                        if (state < OrderState.ClientOnBoard) {
                            val pickupLatLng = DistanceUtils.commonLatLng(
                                viewModel.mainViewModel.activeOrderDetails.value!!.pickup!!
                            )
                            centerMapOnLocationAndCab(pickupLatLng, driverLatLng)
                        } else {
                            viewModel.mainViewModel.activeOrderDetails.value?.apply {
                                    destination?.takeIf { !it.empty() }?.run {
                                        val destinationLatLng = DistanceUtils.commonLatLng(viewModel.mainViewModel.activeOrderDetails.value!!.destination!!)
                                        centerMapOnLocationAndCab(destinationLatLng, driverLatLng)
                                    } ?: changeCamera(driverLatLng)
                                } ?: changeCamera(driverLatLng)
                        }
                    }
                }
                // With no geometry, routePoints is set to null so that a later geometry equal to
                // the old one is drawn again rather than skipped.
                status.driverRouteGeometry?.let { geometry ->
                    createAnimatedRoutePolyline(geometry)
                } ?: run {
                    routePoints = null
                    clearRoute()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun listenForOrderEvents() {
        // Cleared first, so rebuilding the subscription after an error leaves exactly one
        // subscriber.
        orderEventsCompositeDisposable.clear()
        orderEventsCompositeDisposable.add(viewModel.orderTripEvents.subscribe(
            { event ->
                try {
                    when (event.first) {
                        OrderTripEvents.CLICK_CHAT -> showChatFragment()
                        OrderTripEvents.NEW_MESSAGE_FROM_RECEIVER -> showChatFragment()
                        OrderTripEvents.PERFORM_CALL -> {
                            // The safe cast skips the call when the payload is not a
                            // CallInfoModel.
                            val infoModel = event.second as? CallInfoModel?
                            infoModel?.run {
                                (activity!! as MainActivity).performCall(this)
                            }
                        }
                        OrderTripEvents.CLICK_PAYMENT -> {}
                        // The Boolean payload is the driver-no-show flag passed on to
                        // showCancelOrderDialog.
                        OrderTripEvents.CLICK_CANCEL_ORDER -> showCancelOrderDialog(event.second as Boolean)
                        OrderTripEvents.SHOW_CURRENT_CANCEL_PENALTIES -> {
                            // The payload must be a TransferPenaltiesListModel; a wrong type
                            // throws and is printed by the catch below.
                            showCurrentCancelPenalties(event.second as TransferPenaltiesListModel)
                        }
                        // Cancellation was confirmed through the event stream: the chat closes,
                        // the screen pops, and the menu and service are restored.
                        OrderTripEvents.ORDER_CANCELED -> {
                            hideChatDialogFragment()
                            findNavControllerSafely()?.popBackStack()
                            viewModel.mainViewModel.liveSideMenuActionsEnabled.value = true
                            (activity!! as MainActivity).stopServiceIntent()
                        }
                        OrderTripEvents.CLICK_ON_BOARD -> showOnBoardConfirmation()
                        OrderTripEvents.ON_BOARD_CONFIRMED -> {}
                        OrderTripEvents.SHOW_PAYMENT_DETAILS -> showPaymentDetailsDetails()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            {
                // When the stream reports an error, this method runs again and subscribes anew.
                listenForOrderEvents()
            }
        ))
    }

    /**
     * Shows the fare breakdown for the chosen driver. If the bid, the payment method or any of the
     * three tariffs is missing, it returns without a dialog.
     */
    private fun showPaymentDetailsDetails() {
        val bid = viewModel.mainViewModel.selectedDriverBid.get() ?: return
        val paymentMethod = viewModel.paymentContract.paymentMethod.get() ?: return
        val serviceCategory = bid.driver.driverType.toDriverServiceType(
            viewModel.mainViewModel.activeOrderDetails.value?.orderType ?: OrderType.Default
        )
        // The driver is already fixed, so each tariff range has min equal to max; the tariff
        // values are converted to Double.
        val tariffsMap = DriversNearbyTariffs(
            time = DriversNearbyTariff(
                min = bid.driver.timeTariff?.toDouble() ?: return,
                max = bid.driver.timeTariff?.toDouble() ?: return
            ),
            distance = DriversNearbyTariff(
                min = bid.driver.distTariff?.toDouble() ?: return,
                max = bid.driver.distTariff?.toDouble() ?: return
            ),
            initial = DriversNearbyTariff(
                min = bid.driver.initialTariff?.toDouble() ?: return,
                max = bid.driver.initialTariff?.toDouble() ?: return
            ),
            minFare = bid.minFare,
            cancelFee = bid.cancelFee
        )
        val estimate = Estimate(
            cost = bid.costEstimate,
            discount = bid.discountEstimate,
            extraUrbanTax = bid.extraUrbanTax
        )
        // Min and max share one Estimate, so the dialog shows a single value rather than a range.
        val estimateDetails = DriversNearbyEstimates(
            min = estimate,
            max = estimate
        )
        val dialog = EstimatesInfoDialogFragment.newInstance(
            category = serviceCategory,
            estimates = estimateDetails,
            destinationTariff = 0,
            tariffs = tariffsMap,
            timeTariffPerMinute = true,
            paymentMethod = paymentMethod,
            inOrderEstimates = true
        )
        dialog.show(childFragmentManager, "EstimatesInfoDialog")
    }

    private fun setupMap(savedInstanceState: Bundle?) {
        // The child map fragment is still attached from the earlier view, so it only gets the
        // saved state and setup is skipped.
        if (mapFragment != null) {
            mapFragment?.onViewStateRestored(savedInstanceState)
            return
        }
        mapFragment = MySupportMapFragment.newInstance()
        childFragmentManager.beginTransaction().add(R.id.mapFrameLayout, mapFragment!!).commit()
        // Runs once the map is available; all marker, camera and overlay setup depends on it.
        mapFragment?.doWhenMapReady {
            googleMap ->
            UiUtils.styleMap(googleMap, requireContext())
            mapFragment!!.setMap(googleMap)
            googleMap.uiSettings.let {
                it.isZoomControlsEnabled = false
                it.isCompassEnabled = false
                it.isMyLocationButtonEnabled = false
                // Panning and zooming stay enabled, but rotation and tilt are off, so north stays
                // up and latitude order matches up-and-down order on screen, which the bubble
                // placement relies on.
                it.setAllGesturesEnabled(true)
                it.isRotateGesturesEnabled = false
                it.isTiltGesturesEnabled = false
            }
            // Marker taps go to onMarkerClick.
            googleMap.setOnMarkerClickListener(this)
            val pickupLocation = viewModel.mainViewModel.activeOrderDetails.value?.pickup?.run {
                DistanceUtils.commonLatLng(this)
            }
            val destinationLocation = viewModel.mainViewModel.activeOrderDetails.value?.destination?.run {
                DistanceUtils.commonLatLng(this)
            }
            // Each bubble is drawn only when both pickup and destination exist, because its pin
            // side depends on comparing the two latitudes.
            drawStartPointOnMap(googleMap, pickupLocation, destinationLocation)
            val pickupLatLng = viewModel.mainViewModel.activeOrderDetails.value?.pickup?.run {
                DistanceUtils.commonLatLng(this)
            }
            val destLatLng = viewModel.mainViewModel.activeOrderDetails.value?.destination?.run {
                DistanceUtils.commonLatLng(this)
            }
            drawEndPointOnMap(googleMap, pickupLatLng, destLatLng)

            // First framing is an instant move to the pickup; later updates use animated moves.
            viewModel.mainViewModel.activeOrderDetails.value?.pickup?.let {
                googleMap.moveCamera(UiUtils.centerCameraUpdate(DistanceUtils.commonLatLng(it)))
            }
            viewModel.mainViewModel.activeOrderDetails.value?.stops?.forEach {
                // The product is zero when either coordinate is zero, so a stop such as (0.0,
                // 23.5) is skipped.
                if (it.lat * it.long != 0.0) {
                    putStopOnMap(DistanceUtils.commonLatLng(it))
                }
            }
            // The overlay gets the map through a provider that returns a weak reference.
            binding!!.mapOverlayView.addGoogleMapProvider {
                WeakReference(googleMap)
            }
            // Every camera move re-projects the route overlay and both bubbles so they stay on
            // their map points.
            googleMap.setOnCameraMoveListener { refreshRouteOnMap(googleMap) }
            computeMapPadding(googleMap)
        }
    }

    /**
     * Sets the map's bottom padding to the part of the map that the driver card covers, less a
     * margin. For example, with the map top at 0, height 2000, card top 1400 and a margin of 60,
     * the bottom padding is 0 + 2000 − 1400 − 60 = 540. The top padding is a fixed 40.
     */
    private fun computeMapPadding(map: Map) {
        val tabLocation= IntArray(2)
        binding!!.mapFrameLayout!!.getLocationOnScreen(tabLocation)

        val cardLocation= IntArray(2)
        binding!!.layoutDriverCard.getLocationOnScreen(cardLocation)

        val margin = ResolutionHelper.transformDpToPx(20, requireContext())

        map.setPadding(0, 40, 0, tabLocation[1] + binding!!.mapFrameLayout!!.height - cardLocation[1] - margin)
    }

    /**
     * All camera changes go through this animated move, once the map is ready.
     */
    private fun changeCamera(cameraUpdate: CameraUpdate) {
        mapFragment?.doWhenMapReady {
            it.animateCamera(cameraUpdate, null)
        }
    }

    /**
     * Turns one point into a centering update; the map-ready callback nests inside the outer one.
     */
    private fun changeCamera(latLng: LatLng) {
        mapFragment?.doWhenMapReady {
            changeCamera(UiUtils.centerCameraUpdate(latLng))
        }
    }

    /**
     * Builds an update that fits both points. A null first element throws a NullPointerException,
     * which is caught and logged with any other failure, leaving the camera as it was.
     */
    private fun changeCamera(from: LatLng, to: LatLng) {
        mapFragment?.doWhenMapReady {
            try {
                changeCamera(
                    UiUtils.centerCameraUpdate(requireContext(), it, from, to).first!!
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun drawStartPointOnMap(map: Map, start: LatLng?, stop: LatLng?) {
        if (start == null || stop == null) return

        // The pickup bubble never shows the destination arrow.
        markerPickupBinding!!.arrowDest.visibility = View.GONE
        // The street label and the bottom pin show only while the ETA is above zero and the car
        // has not reached the pickup; otherwise only the top pin shows. For example, an ETA of 5
        // while OnWayToClient shows the label; an ETA of 0 hides it.
        viewModel.pickupTime.observe(viewLifecycleOwner) { time: Int? ->
            markerPickupBinding!!.tvPickup.text = String.format(
                getString(R.string.arrives_in_capital),
                time
            )

            val shouldDisplayPickupStreetLabel = time!! > 0
                    && (viewModel.orderState.value ?: OrderState.Unknown) < OrderState.ArrivedAtPickup

            markerPickupBinding!!.layoutStreetPickup.visibility =
                if (shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE

            markerPickupBinding!!.pinPickBottom.visibility =
                if (shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE

            markerPickupBinding!!.pinPickTop.visibility =
                if (!shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE
        }
        // The same rule is worked out again on each state change, since either input can change on
        // its own.
        viewModel.orderState.observe(viewLifecycleOwner) { orderState ->

            val shouldDisplayPickupStreetLabel = (viewModel.pickupTime.value ?: 0) > 0
                    && orderState < OrderState.ArrivedAtPickup

            markerPickupBinding!!.layoutStreetPickup.visibility =
                if (shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE

            markerPickupBinding!!.pinPickBottom.visibility =
                if (shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE

            markerPickupBinding!!.pinPickTop.visibility =
                if (!shouldDisplayPickupStreetLabel) View.VISIBLE
                else View.GONE
        }

        // With the destination north of or level with the pickup (for example pickup 45.0,
        // destination 45.1), the top pin shows and computeMarkerLayoutScreenPos hangs the bubble
        // below the point, away from the destination.
        if (stop.latitude >= start.latitude) {
            markerPickupBinding!!.pickupBottomPin.visibility = View.GONE
            markerPickupBinding!!.pickupTopPin.visibility = View.VISIBLE
        } else {
            markerPickupBinding!!.pickupBottomPin.visibility = View.VISIBLE
            markerPickupBinding!!.pickupTopPin.visibility = View.GONE
        }

        // The bubble is made visible before its screen position is worked out.
        binding!!.pickupBubbleLayout.visibility = View.VISIBLE
        computeMarkerLayoutScreenPos(
            map,
            binding!!.pickupBubbleLayout,
            startLatLng = start,
            stopLatLng = stop
        )
    }

    private fun drawEndPointOnMap(map: Map, start: LatLng?, stop: LatLng?) {
        if (start == null || stop == null) return
        // The destination bubble shows the arrive-by text instead of an ETA block.
        markerDestinationBinding!!.layoutEta.visibility = View.GONE
        markerDestinationBinding!!.tvDestination.visibility = View.VISIBLE
        viewModel.arriveBy.observe(viewLifecycleOwner) {
            markerDestinationBinding!!.tvDestination.text = it
            // A null or blank arrive-by text hides the street label and both destination pins.
            markerDestinationBinding!!.layoutStreetDestination.visibility = if (it != null && !it.isBlank()) View.VISIBLE else View.GONE
            markerDestinationBinding!!.pinDestTop.visibility = if (it != null && !it.isBlank()) View.VISIBLE else View.GONE
            markerDestinationBinding!!.pinDestBottom.visibility = if (it != null && !it.isBlank()) View.VISIBLE else View.GONE
        }
        // This mirrors the pickup rule. A destination south of the pickup shows the top pin and
        // hangs below the point. A destination north of it, or level with it, shows the bottom pin
        // and sits above.
        if (start.latitude > stop.latitude) {
            markerDestinationBinding!!.destinationBottomPin.visibility = View.GONE
            markerDestinationBinding!!.destinationTopPin.visibility = View.VISIBLE
        } else {
            markerDestinationBinding!!.destinationBottomPin.visibility = View.VISIBLE
            markerDestinationBinding!!.destinationTopPin.visibility = View.GONE
        }
        binding!!.destinationBubbleLayout.visibility = View.VISIBLE
        computeMarkerLayoutScreenPos(
            map,
            binding!!.destinationBubbleLayout,
            startLatLng = start,
            stopLatLng = stop,
            isDest = true
        )
    }

    /**
     * Places a bubble view over its map point. The pickup bubble uses startLatLng and the
     * destination bubble uses stopLatLng. The chosen point is stored in the view's tag, so a call
     * without that coordinate reuses the last one, and with neither available the view is not
     * moved.
     */
    private fun computeMarkerLayoutScreenPos(
        map: Map,
        rootView: View,
        startLatLng: LatLng? = null,
        stopLatLng: LatLng? = null,
        isDest: Boolean = false
    ) {
        val latLng = if (!isDest) {
            if (startLatLng != null) {
                rootView.setTag(R.id.TAG_LAT_LNG, startLatLng)
                startLatLng
            } else rootView.getTag(R.id.TAG_LAT_LNG) as? LatLng
        } else {
            if (stopLatLng != null) {
                rootView.setTag(R.id.TAG_LAT_LNG, stopLatLng)
                stopLatLng
            } else rootView.getTag(R.id.TAG_LAT_LNG) as? LatLng
        } ?: return

        // Screen pixels of the point within the map view.
        val markerPosition = map.projection.toScreenLocation(latLng)
        // Centers the bubble horizontally on the point.
        rootView.x = markerPosition.x.toFloat() - rootView.width / 2
        // At equal latitudes the destination bubble goes above its point and the pickup bubble
        // below, so the two cannot overlap. Without both coordinates the top edge sits on the
        // point.
        rootView.y = if (isDest) {
            if (stopLatLng != null && startLatLng != null) {
                if (stopLatLng.latitude >= startLatLng.latitude) {
                    markerPosition.y.toFloat() - rootView.height
                } else {
                    markerPosition.y.toFloat()
                }
            } else markerPosition.y.toFloat()
        } else {
            if (stopLatLng != null && startLatLng != null) {
                if (startLatLng.latitude > stopLatLng.latitude) {
                    markerPosition.y.toFloat() - rootView.height
                } else {
                    markerPosition.y.toFloat()
                }
            } else markerPosition.y.toFloat()
        }
    }

    private fun putPickupOnMap(latLng: LatLng) {
        val markerOptions = MarkerOptions.create().position(latLng).anchor(0.5f, 0.5f)
        BitmapDescriptorFactory.instance().fromVector(requireContext(), R.drawable.ic_location_start)?.let {
            markerOptions.icon(it)
        }
        mapFragment?.doWhenMapReady {
            it.addMarker(markerOptions)
        }
    }

    private fun putStopOnMap(latLng: LatLng) {
        // Centered anchor, so the stop icon's middle sits on the stop's coordinates.
        val markerOptions = MarkerOptions.create().position(latLng).anchor(0.5f, 0.5f)
        BitmapDescriptorFactory.instance().fromVector(requireContext(), R.drawable.ic_location_pause)?.let {
            markerOptions.icon(it)
        }
        mapFragment?.doWhenMapReady {
            it.addMarker(markerOptions)
        }
    }

    private fun putDestinationOnMap(latLng: LatLng, address: String) {
        val markerOptions = MarkerOptions.create().position(latLng).anchor(0.5f, 0.5f)
        BitmapDescriptorFactory.instance().fromVector(requireContext(), R.drawable.ic_location_stop)?.let {
            markerOptions.icon(it)
        }
        markerOptions.snippet(address)
        mapFragment?.doWhenMapReady {
            it.addMarker(markerOptions)
        }
    }

    /**
     * Default orders get the taxi or ride car icon, depending on the driver type; any other order
     * type gets the premium car. The icon is read only when the marker is first created.
     */
    private fun putTaxiOnMap(latLng: LatLng, heading: Double, orderType: OrderType, driverType: OrderDriverType) {
        val icon = if (orderType == OrderType.Default) {
            if (driverType.isTaxi) R.drawable.pp_car_taxi else R.drawable.pp_car_ride_white
        } else R.drawable.pp_car_premium
        mapFragment?.doWhenMapReady { map ->
            if (taxiMarker == null) {
                taxiMarker = map.addMarker(
                    MarkerOptions.create()
                        .position(latLng)
                        .rotation(heading.toFloat())
                        .anchor(0.5f, 0.5f)
                        .title(getString(R.string.driver))
                        .icon(BitmapDescriptorFactory.instance().fromResource(icon))
                )
                animationQueue = AnimationQueue(taxiMarker!!, CoroutineScope(Dispatchers.Main))
            }
            // Each position, including the first, is queued, so moves animate one after another;
            // the heading is cut to a whole number.
            animationQueue!!.addToQueue(latLng, heading.toInt())
        }
    }

    private fun centerMapOnLocationAndCab(location: LatLng, cabLocation: LatLng) {
        changeCamera(location, cabLocation)
    }

    /**
     * A missing or hidden chat is rebuilt, after dismissing any old instance; dismiss failures are
     * ignored by runCatching.
     */
    private fun showChatFragment() {
        if (chatFragment == null || (chatFragment != null && !chatFragment!!.isVisible)) {
            runCatching {
                chatFragment?.dismiss()
            }
            chatFragment = ChatFragment(
                receiverImgRes = R.drawable.driver_avatar_big,
                senderImgRes = R.drawable.male_avatar_big,
                dialogTitle = getString(R.string.chat_with_driver),
                chatContract = viewModel.chatContract,
                chatSuggestions = viewModel.clientDetails.chatSuggestions ?: listOf()
            )
        }
        // Shown only when the instance is not added, not visible and not being removed, so a
        // second event cannot show it twice.
        if (chatFragment != null && !chatFragment!!.isAdded && chatFragment != null && !chatFragment!!.isVisible
            && chatFragment != null && !chatFragment!!.isRemoving) {
            chatFragment?.show(parentFragmentManager, "ChatFragment")
        }
    }

    private fun hideChatDialogFragment() {
        // Only a visible chat is dismissed and dropped; a hidden instance stays referenced for
        // showChatFragment to replace.
        if (chatFragment != null && chatFragment!!.isVisible) {
            chatFragment?.dismiss()
            chatFragment = null
        }
    }

    /**
     * Moves the finished order to the order-details screen as a history item with the END_OF_TRIP
     * review source. Nothing happens when there is no active order.
     */
    private fun showOrderReviewFragment(orderState: OrderState) {
        viewModel.mainViewModel.activeOrderDetails.value?.run {
            val orderHistoryItem = OrderHistoryItem(
                orderId = id!!,
                null,
                driver = driver?.apply {
                    // Changes the driver object in place so the details screen can offer blocking,
                    // with the block time set to 0.
                    isBlockable = true
                    blockedTs = 0
                },
                pickup = pickup,
                destination = destination,
                stops = stops,
                state = orderState,
                null,
                timeStamp = orderTs ?: (System.currentTimeMillis() / 1000).toInt(),
                fare = fare,
                paymentType = paymentType,
                card = card,
                voucher = voucher,
                billingCompanyId = billingCompanyId
            )

            // Pops back to orderStartFragment but keeps it, so leaving the details screen lands on
            // the order start.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.orderStartFragment, false)
                .build()

            // Runs after the history item has been built from the active order's fields.
            viewModel.mainViewModel.resetOrder()

            hideChatDialogFragment()
            findNavControllerSafely()?.navigate(
                OrderTripFragmentDirections.toNavOrderDetails(orderHistoryItem, ReviewSource.END_OF_TRIP),
                navOptions
            )
        }
    }

    /**
     * Has three paths. If the on-board control is visible, a transfer message is shown and
     * confirmation sends DriverNoShow. If the driver-no-show flag is set, a plain confirmation is
     * shown, also with DriverNoShow. Otherwise the reason list for the app language is offered.
     */
    private fun showCancelOrderDialog(driverNoShow: Boolean) {
        if (viewModel.liveOnBoardVisible.value == true) {
            DialogUtil.showOkCancelDialog(message = getString(R.string.cancel_transfer_order_message), yesNo = true, onOk = {
                viewModel.sendOrderCancel(CancelOrderReason.DriverNoShow.toString())
            }, fragmentManager = parentFragmentManager)
        } else if (driverNoShow) {
            DialogUtil.showOkCancelDialog(message = getString(R.string.cancel_order_message), yesNo = true, onOk = {
                viewModel.sendOrderCancel(CancelOrderReason.DriverNoShow.toString())
            }, fragmentManager = parentFragmentManager)
        } else {
            val language = UiUtils.getAppLanguage(requireContext())
            // The fallback below runs when the reasons map is null or has no list for the current
            // language code; it confirms with NoReason.
            viewModel.mainViewModel.clientModel.cancelReasons?.let { reasons ->
                reasons[language.code]?.let { reasonsList ->
                    val cancelFee = viewModel.mainViewModel.activeOrderDetails.value?.fare?.cancelFee
                    // The chosen reason string and the order's cancel fee go to the dialog; the
                    // choice is sent as the cancel reason.
                    OrderCancelDialogFragment(reasonsList, cancelFee, { reason ->
                        viewModel.sendOrderCancel(reason)
                    }).show(parentFragmentManager, "OrderCancelDialog")
                }
            } ?: run {
                DialogUtil.showOkCancelDialog(message = getString(R.string.cancel_order_message), yesNo = true, onOk = {
                    viewModel.sendOrderCancel(CancelOrderReason.NoReason.toString())
                }, fragmentManager = parentFragmentManager)
            }
        }
    }

    /**
     * Shows the penalties that cancelling would incur; confirming sends NoReason.
     */
    private fun showCurrentCancelPenalties(penalties: TransferPenaltiesListModel) {
        DialogUtil.showOkCancelDialog(
            title = getString(R.string.transfer_cancel_title),
            message = penalties.getCancelPenaltySpannedString(),
            yesNo = true,
            onOk = {
                viewModel.sendOrderCancel(CancelOrderReason.NoReason.toString())
            },
            fragmentManager = parentFragmentManager)
    }

    /**
     * Confirmation only triggers the view model; the ON_BOARD_CONFIRMED event is not acted on
     * here.
     */
    private fun showOnBoardConfirmation() {
        DialogUtil.showOkCancelDialog(message = getString(R.string.on_board_confirmation), yesNo = true, onOk = {
            viewModel.sendOnBoardConfirmation()
        }, fragmentManager = parentFragmentManager)
    }

    /**
     * The overlay polyline drawn last, removed by clearRoute.
     */
    private var lastRoutePolylineDrawn: OverlayPolyline? = null
    /**
     * The geometry drawn last; an equal list skips the redraw.
     */
    private var routePoints: List<LatLng>? = null

    private fun createAnimatedRoutePolyline(geometry: List<LatLng>) {
        if (routePoints == geometry) return
        routePoints = geometry
        clearRoute()
        mapFragment?.doWhenMapReady { map ->
            val routeLength = geometry.size
            // Routes of up to 500 points, including empty ones, give 3. That leaves maxZoomLevel
            // at the map's maximum. Longer routes give 2 and build at the midpoint: with zoom 14
            // and a maximum of 20, a 501-point route uses 17, while a 300-point route uses 20.
            val routeAnimationDuration = if (routeLength in 0..500) 3 else 2
            val zoomLevel: Float = map.cameraPosition.zoom
            var maxZoomLevel: Float = map.maxZoomLevel
            when (routeAnimationDuration) {
                1 -> {
                    maxZoomLevel = zoomLevel
                }
                2 -> {
                    maxZoomLevel = (maxZoomLevel + zoomLevel) / 2
                }
            }
            // Build the overlay at the closer zoom, then restore the current zoom
            map.moveCamera(CameraUpdateFactory.get().zoomTo(maxZoomLevel))
            // Built from the camera position and projection at the temporary zoom, over the
            // overlay view.
            lastRoutePolylineDrawn = OverlayPolyline.Builder(binding!!.mapOverlayView)
                .setRouteType(RouteOverlayView.RouteType.PATH)
                .setCameraPosition(map.cameraPosition)
                .setProjection(map.projection)
                .setLatLngs(geometry)
                .setBottomLayerColor(ContextCompat.getColor(requireContext(), R.color.gray_translucid))
                .setTopLayerColor(ContextCompat.getColor(requireContext(), R.color.bkg_dark))
                .create()
            map.moveCamera(CameraUpdateFactory.get().zoomTo(zoomLevel))

            // After 500 ms, and only if the fragment is still resumed, the overlay and bubbles are
            // lined up with the restored camera.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isResumed) {
                    refreshRouteOnMap(map)
                }
            }, 500)
        }
    }

    /**
     * Removes the last polyline, every route on the overlay and any running route animation.
     */
    private fun clearRoute() {
        lastRoutePolylineDrawn?.remove()
        binding!!.mapOverlayView.removeRoutes()
        binding!!.mapOverlayView.stopAllAnimation()
    }

    /**
     * Called on each camera move and after a route is drawn. It updates the overlay, then places
     * both bubbles from the current order coordinates, which also refreshes their stored tags.
     */
    private fun refreshRouteOnMap(googleMap: Map) {
        binding!!.mapOverlayView.onCameraMove()

        val pickupLatLng = viewModel.mainViewModel.activeOrderDetails.value?.pickup?.run {
            DistanceUtils.commonLatLng(this)
        }
        val destLatLng = viewModel.mainViewModel.activeOrderDetails.value?.destination?.run {
            DistanceUtils.commonLatLng(this)
        }
        computeMarkerLayoutScreenPos(
            googleMap,
            binding!!.pickupBubbleLayout,
            pickupLatLng,
            destLatLng
        )

        val pickupLatLng2 = viewModel.mainViewModel.activeOrderDetails.value?.pickup?.run {
            DistanceUtils.commonLatLng(this)
        }
        val destLatLng2 = viewModel.mainViewModel.activeOrderDetails.value?.destination?.run {
            DistanceUtils.commonLatLng(this)
        }
        computeMarkerLayoutScreenPos(
            googleMap,
            binding!!.destinationBubbleLayout,
            startLatLng = pickupLatLng2,
            stopLatLng = destLatLng2,
            isDest = true
        )
    }

    /**
     * Every marker click is reported as handled by returning true, with no other action.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }
}
