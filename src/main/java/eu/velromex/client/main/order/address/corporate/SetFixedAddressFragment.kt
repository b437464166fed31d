/*
 * Lets the user choose a pickup, a destination and optionally stops, then returns them to the
 * previous screen as a fragment result. Tapping a field opens SearchAddressFragment under a pickup
 * or destination request key. Its result is classified as a FixedAddressSetType, stored in the
 * view model, and used to narrow which kinds of address the other field may offer. The
 * multi-address dialog instead returns a whole list, which overwrites pickup, stops and
 * destination and finishes at once. onAddressesSet reads all three view-model values with !!, so
 * each must be non-null when it runs.
 */
package eu.velromex.client.main.order.address.corporate

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.findNavControllerSafely
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import eu.velromex.client.BaseFragment
import eu.velromex.client.databinding.FragmentSetFixedAddressBinding
import eu.velromex.client.main.menu.payment.PaymentMethodFragment
import eu.velromex.client.main.order.address.multiaddress.SearchMultiAddressFragment
import eu.velromex.client.main.order.address.singleaddress.SearchAddressFragment
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.utils.ClickHelper
import eu.velromex.library.utils.UiUtils

class SetFixedAddressFragment : BaseFragment() {

    private val viewModel: SetFixedAddressViewModel by viewModels()
    private lateinit var binding: FragmentSetFixedAddressBinding
    private val args: SetFixedAddressFragmentArgs by navArgs()

    // Used to filter the addresses list when the other field is set.
    private var pickupSetType: FixedAddressSetType = FixedAddressSetType.NONE
    /**
     * Mirrors pickupSetType for the destination field; it is read when the pickup search opens and
     * reset to NONE when the destination is cleared.
     */
    private var destinationSetType: FixedAddressSetType = FixedAddressSetType.NONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting lifecycleOwner lets the layout's bound expressions observe the view model's
        // values for as long as the view lives.
        binding = FragmentSetFixedAddressBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            this.viewModel = this@SetFixedAddressFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForWaitingDialog(viewModel)
        setViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setViews() {
        binding.pickupTV.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Index 2 of compoundDrawablesRelative is the end drawable; mutate() keeps the alpha
            // change from affecting other views that share the same drawable state.
            override fun afterTextChanged(s: Editable?) {
                // Show the clear icon only when there is text to clear.
                binding.pickupTV.compoundDrawablesRelative[2]?.mutate()?.alpha = if (s.isNullOrEmpty()) 0 else 255
            }
        })
        binding.pickupTV.setOnClickListener {
            showSearchAddressDialog(AddressType.PICKUP)
        }
        // An empty field returns false so the touch falls through to the normal click path and
        // opens the search. On ACTION_UP, a tap at or right of width minus totalPaddingRight lands
        // on the end icon: with width 600 and totalPaddingRight 80, x of 520 or more clears the
        // field. Any other ACTION_UP is consumed, so performClick is called by hand to keep the
        // click listener working.
        binding.pickupTV.setOnTouchListener { v, event ->
            val textViewString: String = binding.pickupTV.text.toString()
            if (textViewString.isEmpty()) return@setOnTouchListener false

            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= binding.pickupTV.width - binding.pickupTV.totalPaddingRight) {
                    // Clearing stores an empty PICKUP address rather than null, and NONE lifts the
                    // pickup's restriction on the destination search.
                    viewModel.pickupAddress.value = Address.emptyAddress(AddressType.PICKUP)
                    pickupSetType = FixedAddressSetType.NONE
                    return@setOnTouchListener true
                } else {
                    v.performClick()
                    return@setOnTouchListener true
                }
            }

            false
        }
        binding.pickupTV.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                UiUtils.showKbd(context, binding.pickupTV)
            }, 500
        )

        binding.destinationTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Show the clear icon only when there is text to clear.
                binding.destinationTv.compoundDrawablesRelative[2]?.mutate()?.alpha = if (s.isNullOrEmpty()) 0 else 255
            }
        })
        binding.destinationTv.setOnClickListener {
            showSearchAddressDialog(AddressType.DESTINATION)
        }
        binding.destinationTv.setOnTouchListener { v, event ->
            val textViewString: String = binding.destinationTv.text.toString()
            if (textViewString.isEmpty()) return@setOnTouchListener false

            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= binding.destinationTv.width - binding.destinationTv.totalPaddingRight) {
                    // Resetting to NONE lets the next pickup search offer all three kinds again.
                    viewModel.destinationAddress.value = Address.emptyAddress()
                    destinationSetType = FixedAddressSetType.NONE
                    return@setOnTouchListener true
                } else {
                    v.performClick()
                    return@setOnTouchListener true
                }
            }
            false
        }

        binding.btnAddStops.setOnClickListener {
            ClickHelper.executeClickHandler("addStops") {
                showSearchMultiAddressDialog()
            }
        }

        binding.nextBtn.setOnClickListener {
            ClickHelper.executeClickHandler("addressSet") {
                onAddressesSet()
            }
        }
    }

    /**
     * Navigates up first, then posts the result. The list is ordered pickup, destination, then the
     * stops, not in travel order, and it requires all three view-model values to be non-null.
     */
    private fun onAddressesSet() {
        findNavControllerSafely()?.navigateUp()
        val addresses = mutableListOf<Address>(
            viewModel.pickupAddress.value!!,
            viewModel.destinationAddress.value!!,
        )
        addresses.addAll(viewModel.stopsAddresses.value!!)
        setFragmentResult(
            "extra.address.fixed.request",
            bundleOf("extra.address.fixed" to PaymentMethodFragment.VoucherAddress(addresses))
        )
    }

    /**
     * Each call builds a new dialog and registers a listener for its key; a later registration for
     * the same key replaces the earlier one.
     */
    private fun showSearchAddressDialog(addressType: AddressType) {
        val searchAddressDialog = SearchAddressFragment()
        searchAddressDialog.selectionType = addressType
        // Set request key according to pickup or destination.
        searchAddressDialog.requestKey = if (addressType == AddressType.PICKUP) {
            "extra.address.pickup.request"
        } else {
            "extra.address.destination.request"
        }

        // The other field's kind decides what this field may offer. If the destination came from a
        // tariff destination (DESTINATION), the pickup may only be LOCATION. If the pickup is
        // LOCATION, the destination may be MAP or DESTINATION. If either is MAP, the other may be
        // MAP or LOCATION. NONE allows all three. Any other address type gets an empty list.
        searchAddressDialog.fixedAddressPermittedList =
            when (addressType) {
                AddressType.PICKUP -> when (destinationSetType) {
                    FixedAddressSetType.MAP -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.LOCATION)
                    FixedAddressSetType.LOCATION -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.DESTINATION)
                    FixedAddressSetType.DESTINATION -> listOf(FixedAddressSetType.LOCATION)
                    FixedAddressSetType.NONE -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.LOCATION, FixedAddressSetType.DESTINATION)
                }
                AddressType.DESTINATION -> when (pickupSetType) {
                    FixedAddressSetType.MAP -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.LOCATION)
                    FixedAddressSetType.LOCATION -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.DESTINATION)
                    FixedAddressSetType.DESTINATION -> listOf(FixedAddressSetType.LOCATION)
                    FixedAddressSetType.NONE -> listOf(FixedAddressSetType.MAP, FixedAddressSetType.LOCATION, FixedAddressSetType.DESTINATION)
                }
                else -> listOf()
            }
        searchAddressDialog.voucherDestinations = args.voucherDestinations

        setFragmentResultListener(searchAddressDialog.requestKey) { key, bundle ->
            val address: Address?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and up use the typed overload; older versions use the untyped call and
                // cast, which gives null for a missing or wrongly typed value.
                address = bundle.getSerializable("extra.address", Address::class.java)
            } else {
                @Suppress("DEPRECATION")
                address = bundle.getSerializable("extra.address") as? Address
            }
            if (address != null) {
                if (key == "extra.address.pickup.request") {
                    // The checks run in order, so an address equal to the voucher location counts
                    // as LOCATION even if it carries a destinationTariffId. Otherwise a tariff id
                    // marks DESTINATION, and anything else is treated as a map pick.
                    pickupSetType = if (address == args.voucherDestinations.location) {
                        FixedAddressSetType.LOCATION
                    } else if (address.destinationTariffId != null) {
                        FixedAddressSetType.DESTINATION
                    } else {
                        FixedAddressSetType.MAP
                    }
                    // apply sets addressType on the returned object itself before it is stored.
                    viewModel.pickupAddress.value = address.apply { this.addressType = AddressType.PICKUP }
                } else if (key == "extra.address.destination.request") {
                    destinationSetType = if (address == args.voucherDestinations.location) {
                        FixedAddressSetType.LOCATION
                    } else if (address.destinationTariffId != null) {
                        FixedAddressSetType.DESTINATION
                    } else {
                        FixedAddressSetType.MAP
                    }
                    viewModel.destinationAddress.value = address.apply { this.addressType = AddressType.DESTINATION }
                }
            }
        }

        searchAddressDialog.show(parentFragmentManager, "SearchAddressFragment")
    }

    private fun showSearchMultiAddressDialog() {
        // The dialog always starts empty, not with the current pickup, stops or destination. The
        // voucher location is offered only when it is non-null.
        val frag = SearchMultiAddressFragment().apply {
            pickupAddress = Address.emptyAddress(AddressType.PICKUP)
            stopsAddresses = ArrayList()
            destinationAddress = Address.emptyAddress(AddressType.DESTINATION)
            requestKey = "extra.address.request"

            // Set voucher destinations
            args.voucherDestinations.location?.let {
                voucherDestinationAddresses = mutableListOf(it)
            }
        }
        setFragmentResultListener(frag.requestKey) { key, bundle ->
            val stopsToShow: ArrayList<Address>?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The element type is not checked here, so the list is assumed to hold Address
                // values.
                stopsToShow = bundle.getSerializable("extra.addresses", ArrayList::class.java) as ArrayList<Address>?
            } else {
                @Suppress("DEPRECATION")
                stopsToShow = bundle.getSerializable("extra.addresses") as? ArrayList<Address>
            }
            // A missing list or a foreign key leaves the current addresses untouched.
            if (stopsToShow == null || key != "extra.address.request")
                return@setFragmentResultListener
            // find takes the first PICKUP entry, or null if there is none; the same applies to the
            // destination below.
            viewModel.pickupAddress.value = stopsToShow.find { it.addressType == AddressType.PICKUP }
            // Only STOP1 to STOP3 are kept, sorted by enum declaration order, so the stops follow
            // the AddressType order whatever order the dialog returned.
            viewModel.stopsAddresses.value = stopsToShow.filter { it.addressType in listOf(AddressType.STOP1, AddressType.STOP2, AddressType.STOP3) }
                .sortedBy { it.addressType }
            viewModel.destinationAddress.value = stopsToShow.find { it.addressType == AddressType.DESTINATION }

            // A multi-address result finishes this screen at once, without waiting for the next
            // button.
            onAddressesSet()
        }

        frag.show(parentFragmentManager, "SearchAddressFragment")
    }
}
