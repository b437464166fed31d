/*
 * Shows a full-screen dialog where the user moves a map under a fixed pin to choose an address,
 * then passes the chosen Address to the caller's callback when OK is tapped. Map drag ends, the
 * recenter button, the origin and the view model's location updates all call getGeocodeAddress,
 * whose result the view model exposes as selectedAddress. The OK button is enabled only while
 * selectedAddress is valid and the map has reported loading. A separate wait dialog follows the
 * view model's waitingVisible flag.
 */
package eu.velromex.client.main.order.address

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import eu.velromex.client.R
import eu.velromex.client.databinding.FragmentPickMapAddressBinding
import eu.velromex.client.utils.UiUtils
import eu.velromex.client.utils.isValidAddress
import eu.velromex.client.widget.dialog.WaitDialogFragment
import eu.velromex.client.widget.map.MySupportMapFragment
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.combineLatest
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdate
import eu.velromex.library.utils.hmswrappers.maps.common.CancelableCallback
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.Marker
import eu.velromex.library.utils.hmswrappers.maps.common.listener.OnMarkerClickListener
import eu.velromex.library.widget.dialog.BaseFullScreenDialogFragment
import eu.velromex.library.widget.monthpicker.ResolutionHelper
import timber.log.Timber

/**
 * originLatLng both centers the camera and seeds the first geocode; when it is null, the dialog
 * opens without either and the recenter button does nothing.
 */
class PickMapAddressFragment(
    private val originLatLng: Location?,
    private val addressType: AddressType,
    private val customTitle: String?,
    private val onAddressPicked: (Address) -> Unit
) : BaseFullScreenDialogFragment(), OnMarkerClickListener {

    private lateinit var binding: FragmentPickMapAddressBinding
    private val viewModel: PickMapAddressViewModel by viewModels()
    private var waitDialogFragment: WaitDialogFragment? = null
    /**
     * Created along with the dialog, but only placed into mapFrameLayout by setupMap.
     */
    private var mapFragment: MySupportMapFragment = MySupportMapFragment.newInstance()
    /**
     * Starts false and becomes true in the map-loaded callback; it is one of the two inputs that
     * enable OK.
     */
    private var mapLoaded = MutableLiveData<Boolean>(false)

    /** For the system's re-creation only; onCreate then closes the dialog. */
    constructor() : this(null, AddressType.PICKUP, null, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system after a rotation or a restore, the dialog has lost its origin
        // and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentPickMapAddressBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Geocoding the origin right away lets an address show before the user drags the map.
        originLatLng?.let {
            viewModel.getGeocodeAddress(LatLng(it.latitude, it.longitude))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForWaitingDialog()
        setViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopListenForWaitingDialog()
        // A wait dialog still on screen when the view goes away is closed here, since its observer
        // has just been removed.
        waitDialogFragment?.dismiss()
    }

    private fun setViews() {
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        context?.let {
            // customTitle wins over the type-based hint; for example, STOP2 with no custom title
            // shows hint_stop_second.
            binding.toolbar.title = customTitle ?: when (addressType) {
                AddressType.PICKUP -> ContextCompat.getString(it, R.string.hint_pickup)
                AddressType.STOP1 -> ContextCompat.getString(it, R.string.hint_stop_first)
                AddressType.STOP2 -> ContextCompat.getString(it, R.string.hint_stop_second)
                AddressType.STOP3 -> ContextCompat.getString(it, R.string.hint_stop_third)
                AddressType.DESTINATION -> ContextCompat.getString(it, R.string.hint_destination)
            }
            // PICKUP gets the start icon and DESTINATION the stop icon; every STOP type shares the
            // pause icon.
            binding.pinBottom.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    when (addressType) {
                        AddressType.PICKUP -> R.drawable.ic_location_start
                        AddressType.DESTINATION -> R.drawable.ic_location_stop
                        else -> R.drawable.ic_location_pause
                    }
                )
            )
        }
        setupMap()
        binding.okBtn.setOnClickListener {
            // With no selected address the callback is skipped, but the dialog still closes.
            viewModel.selectedAddress.value?.let { onAddressPicked(it) }
            dismiss()
        }
        binding.centerLocationFb.setOnClickListener {
            originLatLng?.let {
                val defaultLocation = LatLng(it.latitude, it.longitude)
                changeCamera(defaultLocation)
                viewModel.getGeocodeAddress(defaultLocation)
            }
        }

        // For example, a valid address while the map is not yet loaded gives false, so OK stays
        // disabled.
        val isOkButtonEnabled =
            combineLatest(viewModel.selectedAddress, mapLoaded) { selectedAddress: Address?, mapLaded: Boolean ->
                selectedAddress.isValidAddress() && mapLaded
            }
        isOkButtonEnabled.observe(viewLifecycleOwner, { binding.okBtn.isEnabled = it })

        // This only moves the camera, because onCreateView already requested the geocode for the
        // origin.
        originLatLng?.let {
            val defaultLocation = LatLng(it.latitude, it.longitude)
            changeCamera(defaultLocation)
        }
    }

    private fun setupMap() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.mapFrameLayout, mapFragment)
        transaction.commit()
        // A drag start shows the searching text; a drag end geocodes the position passed by the
        // map fragment.
        mapFragment.registerEventsCallback(supportMapCallback)

        mapFragment.doWhenMapReady {
            Timber.d("Huawei fing maps!!!")
            it.setOnMapLoadedCallback { mapLoaded.value = true }
            context?.let { ctx ->
                moveGoogleLogo(0, 0, 0, ResolutionHelper.transformDpToPx(16, ctx))
            }

            UiUtils.styleMap(it, requireContext())

            mapFragment.setMap(it)

            // Location observing begins only once the map is ready, so each update can move the
            // camera.
            startListenForLocationData()

            val uiSettings = it.uiSettings
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.setAllGesturesEnabled(true)
            it.setOnMarkerClickListener(this)
        }
    }

    private val supportMapCallback = object : MySupportMapFragment.SupportMapEvents {
        override fun dragStart() {
            // getString needs the fragment to be attached when a drag starts.
            viewModel.setIsSearching(getString(R.string.searching))
        }

        override fun dragEnd(latLng: LatLng) {
            viewModel.getGeocodeAddress(latLng)
        }
    }

    private fun moveGoogleLogo(left: Int, top: Int, right: Int, bottom: Int) {
        // requireView throws if the map fragment has no view yet; if no view has this tag, the
        // safe call skips the padding.
        mapFragment.requireView().findViewWithTag<View>("GoogleWatermark")
            ?.setPadding(left, top, right, bottom)
    }

    private fun startListenForLocationData() {
        // Any exception thrown while registering the observer is swallowed here, so location
        // updates are then simply not followed.
        runCatching {
            viewModel.locationData.observe(viewLifecycleOwner, {
                val location = LatLng(it.latitude, it.longitude)
                changeCamera(location)
                viewModel.getGeocodeAddress(location)
            })
        }
    }

    private fun changeCamera(update: CameraUpdate, callback: CancelableCallback? = null) {
        mapFragment.doWhenMapReady {
            it.animateCamera(update, callback)
        }
    }

    private fun changeCamera(location: LatLng) {
        mapFragment.doWhenMapReady {
            // The inner changeCamera call wraps the animation in doWhenMapReady a second time.
            val cameraUpdate = UiUtils.centerCameraUpdate(location)
            changeCamera(cameraUpdate, null)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true reports each marker tap as handled.
        return true
    }

    /**
     * With the default null message, showWaitDialog falls back to please_wait.
     */
    private fun listenForWaitingDialog(message: String? = null) {
        viewModel.waitingVisible.observe(viewLifecycleOwner, {
            when (it) {
                true -> showWaitDialog(message)
                false -> hideWaitDialog()
            }
        })
    }

    private fun stopListenForWaitingDialog() {
        // This removes every observer that viewLifecycleOwner holds on waitingVisible, not just
        // the one added in listenForWaitingDialog.
        viewModel.waitingVisible.removeObservers(viewLifecycleOwner)
    }

    private fun showWaitDialog(message: String? = null) {
        waitDialogFragment = WaitDialogFragment.show(message ?: getString(R.string.please_wait), this)
    }

    private fun hideWaitDialog() {
        // The reference is kept after dismissal, so onDestroyView may call dismiss again on a
        // dialog that is already hidden.
        waitDialogFragment?.dismiss()
    }
}
