/*
 * Hosts a two-tab bottom sheet, Taxi and Transfer, that collects pickup and destination addresses
 * and transfer details and hands them to the caller's taxi or transfer callbacks. After `initView`
 * runs on attach, it wires the view model, the `BottomSheetBehavior`, the tab layout and the
 * LiveData observers. Choosing a tab runs `goToTaxiPage` or `goToTransferPage`, which call
 * `animatePage`. That method either sets visibilities and peek height at once, or starts a
 * coroutine that runs fades, height changes and peek-height animators in parallel groups while the
 * view model's `animationInProgress` flag is true. Transfer form values are copied into the view
 * model's `liveTransferFormDetails` on state save and before `checkForm` validates them. Most
 * methods read the lateinit `viewModel` or `bottomSheetBehavior`, so they need `initView` to have
 * run first.
 */
package eu.velromex.client.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.databinding.RequestBottomSheetBinding
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.main.order.start.OrderStartViewModel
import eu.velromex.client.main.transfer.data.TransferFormModel
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.hasRidePremiumDrivers
import eu.velromex.client.utils.isTaxi
import eu.velromex.client.utils.isTransfer
import eu.velromex.client.widget.dialog.TimeWheelPickerDialog
import eu.velromex.library.repository.model.account.ServiceCategory
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.AddressType
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariffs
import eu.velromex.library.repository.model.order.OrderType
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.TimeUtils
import eu.velromex.library.utils.UiUtils
import eu.velromex.library.widget.monthpicker.ResolutionHelper
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class RequestBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Start height in pixels for every expand animation. It matches the 1px height that
         * `prepareAllForExpand` sets before the animation begins.
         */
        const val ZERO_HEIGHT = 1
        /**
         * Default length of a tab switch. The transfer path splits it into two halves of 250 ms
         * each. The taxi path splits it into thirds of 166 ms each, because Long division
         * truncates 500 / 3.
         */
        const val animTimeInMillis: Long = 500

        /**
         * Computed once, on first access, and shared by every instance. The value is 240dp
         * converted to pixels with the application context; for example, 720 px at density 3.0. If
         * the conversion throws, 240 is used as a pixel count without conversion.
         */
        private val taxiBtShtPeekHeight by lazy {
            runCatching {
                ResolutionHelper.transformDpToPx(240, ClientApplication.instance.applicationContext)
            }.getOrDefault(240)
        }

        /**
         * Works the same way as the taxi peek height, but with 350dp (1050 px at density 3.0), and
         * falls back to 350 raw pixels if the conversion throws.
         */
        private val transferBtnShtPeekHeight by lazy {
            runCatching {
                ResolutionHelper.transformDpToPx(350, ClientApplication.instance.applicationContext)
            }.getOrDefault(350)
        }
    }

    /**
     * Assigned inside `initView`'s `doOnAttach` block. Any access before that throws
     * `UninitializedPropertyAccessException`, which is why `getBottomSheetTab` wraps its read in
     * `runCatching`.
     */
    internal lateinit var viewModel: OrderStartViewModel
    internal lateinit var mainViewModel: MainViewModel
    /**
     * Set only when not in edit mode, so preview code paths must not touch it.
     */
    internal lateinit var binding: RequestBottomSheetBinding
    /**
     * Assigned on attach. It falls back to a `MainScope` that is not bound to any lifecycle when
     * the view tree has no lifecycle owner.
     */
    internal lateinit var thisCoroutineScope: CoroutineScope
    /**
     * Holds the running animated tab switch. `animatePage` cancels it before launching a new one,
     * so two switches do not animate the same views and the peek height at the same time.
     */
    private var animJob: Job? = null
    /**
     * Called when the switch between the tabs starts, with the current tab, the next tab
     * and the animation duration in millis.
     */
    internal var onTabSwitchStarted: ((BottomSheetTab, BottomSheetTab, Long) -> Unit)? = null
    /**
     * Called when the switch between the tabs has ended.
     */
    internal var onTabSwitchEnded: ((BottomSheetTab, BottomSheetTab) -> Unit)? = null

    /**
     * Passed to the three pre-order items in `listenForDriversNearby`, so it has effect only if it
     * is set before `setupListeners` runs, as `initView` does.
     */
    internal var onEstimateInfoClick: ((ServiceCategory, DriversNearbyEstimates, DriversNearbyTariffs) -> Unit)? = null


    /**
     * In edit mode the layout is inflated without a binding, so `binding` stays uninitialized and
     * `animationInProgress` reports false. Otherwise the binding is attached to this view, and the
     * lifecycle owner and scope are resolved on attach. `doOnAttach` runs immediately if the view
     * is already attached.
     */
    init {
        if (isInEditMode) {
            View.inflate(context, R.layout.request_bottom_sheet, this)
        } else {
            this.binding = RequestBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
            doOnAttach {
                // This block is registered before any block from `initView`, so the binding's
                // lifecycle owner is already set when `setupListeners` checks it there.
                this.binding.lifecycleOwner = it.findViewTreeLifecycleOwner()
                this.thisCoroutineScope = it.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
            }
        }
    }

    /**
     * Pushes the widget values into the view model's form model before the default state is saved,
     * so the form content survives in the view model. Any exception, such as `viewModel` not being
     * set yet, is swallowed inside `fillTransferFormModel`.
     */
    override fun onSaveInstanceState(): Parcelable? {
        //Fill model
        fillTransferFormModel()
        //Save default bundle state.
        return super.onSaveInstanceState()
    }

    /**
     * Fills the form from the view model's model before the default state is restored. A null
     * model leaves the widgets as they are.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        //Populate form
        restoreTransferFormModel()
        //Restore default bundle state.
        super.onRestoreInstanceState(state)
    }

    /**
     * Set the binding's model property.
     *
     * @param model to set
     */
    fun setModel(model: OrderStartViewModel) {
        binding.model = model
    }

    /**
     * Set the binding's mainViewModel property.
     *
     * @param mainViewModel the model
     */
    fun setMainViewModel(mainViewModel: MainViewModel) {
        this.binding.mainViewModel = mainViewModel
    }

    /**
     * Set the binding's [LifecycleOwner].
     *
     * @param viewLifecycleOwner the parent's view [LifecycleOwner]. You should
     * probably use [Fragment.getViewLifecycleOwner].
     */
    fun setViewLifecycleOwner(viewLifecycleOwner: LifecycleOwner) {
        // Observers registered under the old owner are removed first. Doing so reads `viewModel`,
        // so this needs `initView` to have attached once whenever an owner already exists. New
        // observers are not registered here; `setupListeners` must be called again for the new
        // owner.
        binding.lifecycleOwner?.let { clearObservers(it) }
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * Supplies the `parentFragmentManager` used to show the date and time picker dialogs.
     */
    internal lateinit var hostFragment: Fragment

    /**
     * Call this method to initialize the main view.
     */
    fun initView(
        viewModel: OrderStartViewModel,
        hostFragment: Fragment,
        onTaxiRequest: () -> Unit,
        onTransferFormRequest: (TransferFormModel) -> Unit,
        onLayoutReady: ((FrameLayout) -> Unit)? = null,
        onTabSwitchStarted: ((BottomSheetTab, BottomSheetTab, Long) -> Unit)? = null,
        onTabSwitchEnded: ((BottomSheetTab, BottomSheetTab) -> Unit)? = null,
        doOnEstimatesClick: ((ServiceCategory, DriversNearbyEstimates, DriversNearbyTariffs) -> Unit)? = null,
        parentRoot: View
    ) {
        // All wiring is deferred until attach because it needs the lifecycle owner and the view
        // tree. Calling `initView` again registers listeners and observers a second time.
        doOnAttach {
            this.viewModel = viewModel
            this.mainViewModel = viewModel.mainViewModel
            this.hostFragment = hostFragment
            this.onTabSwitchStarted = onTabSwitchStarted
            this.onTabSwitchEnded = onTabSwitchEnded
            onEstimateInfoClick = doOnEstimatesClick

            // The transfer bounds are set before anything observes the form.
            this.initTransferForm()
            // The behavior must exist before `initTabLayout`, because that call forces
            // `onTabSelected`, which reaches `animatePage` and `toggleDragLayout`. It must also
            // exist before the observers, whose `fetchTripEta` sets its state.
            this.initBottomSheetBehavior(parentRoot)
            this.initTabLayout()
            this.setupListeners()

            // Both address fields get a text listener that is given the field and the whole
            // binding.
            arrayOf(binding.pickupEt, binding.destEt).forEach { editText ->
                editText.addTextChangedListener(TextChangedListener(editText, binding))
            }

            // Each address field is paired with the view model's search handler for that address
            // type, and the pair is passed to a touch listener.
            listOf(
                Pair(binding.pickupEt, viewModel::onClickSearchPickup),
                Pair(binding.destEt, viewModel::onClickSearchDestination)
            ).forEach { (editText, clickListener) ->
                editText.setOnTouchListener(
                    TouchListener(
                        editText,
                        clickListener
                    )
                )
            }

            // The next-button listener receives both request callbacks plus this sheet, so it can
            // reach `checkForm` and the current tab.
            binding.nextBtn.setOnClickListener(
                NextButtonClickListener(
                    binding,
                    viewModel,
                    onTaxiRequest,
                    this,
                    onTransferFormRequest
                )
            )

            binding.layoutComfort.setOnClickListener(
                ComfortClickListener(this)
            )

            binding.layoutPremium.setOnClickListener(
                PremiumClickListener(this)
            )

            // Runs last, so the caller receives the container only after the behavior, tabs and
            // observers are in place.
            onLayoutReady?.invoke(binding.bottomSheetContainer)
        }
    }

    /**
     * Sets all observers.
     */
    fun setupListeners() {
        // Each listener registers only when `binding.lifecycleOwner` is non-null; otherwise it
        // does nothing. Calling this twice under the same owner adds duplicate observers.
        listenForAddressChanges()
        listenForFormReset()
        listenForActiveTransfer()
        listenForDriversNearby()
        listenForOrderTypeChanges()
    }

    /**
     * Removes all observers.
     * @param viewLifecycleOwner the parent's view [LifecycleOwner]. You should
     * probably use [Fragment.getViewLifecycleOwner].
     */
    fun clearObservers(viewLifecycleOwner: LifecycleOwner) {
        // `removeObservers` drops every observer of these LiveData registered with this owner,
        // including observers registered by other code with the same owner.
        viewModel.mainViewModel.pickupAddress.removeObservers(viewLifecycleOwner)
        viewModel.mainViewModel.destinationAddress.removeObservers(viewLifecycleOwner)
        viewModel.mainViewModel.orderType.removeObservers(viewLifecycleOwner)
        viewModel.liveTransferFormDetails.removeObservers(viewLifecycleOwner)
        viewModel.liveActiveTransfer.removeObservers(viewLifecycleOwner)
        viewModel.fetchingDriversNearby.removeObservers(viewLifecycleOwner)
        viewModel.animationInProgress.removeObservers(viewLifecycleOwner)
    }

    //region IME methods

    private var isImeVisibile = false

    /**
     * Keyboard mode: the next button is hidden, the scroll view shrinks to the notes field plus
     * 32dp, and dragging is locked. `isImeVisibile` records this so that `disableImeDisplayIfAny`
     * can undo it.
     */
    fun setToImeDisplay() {
        isImeVisibile = true
        binding.nextBtn.visibility = View.GONE
        // For example, a 120 px notes field at density 2.0 gives 120 + 64 = 184 px.
        setScrollViewHeight(getNotesHeight())
        toggleDragLayout(false)
        //Scroll to bottom to see the notes field
        binding.scrollView.scrollBy(0, 10_000)
    }

    /**
     * Restores the previous bottom sheet look.
     */
    fun disableImeDisplayIfAny() {
        // Does nothing unless `setToImeDisplay` ran first, which lets `onTabSelected` call it on
        // every switch.
        if (isImeVisibile) {
            UiUtils.hideKbd(context, applicationWindowToken)
            isImeVisibile = false
            // The next button comes back only on the Transfer tab and stays GONE on Taxi.
            binding.nextBtn.visibility = if (getBottomSheetTab() == BottomSheetTab.Transfer) View.VISIBLE else View.GONE
            // Restores each tab's scroll view size: half the screen for transfer, wrap content for
            // taxi.
            if (isTransfer(getBottomSheetTab())) {
                resizeScrollView(ScrollViewHeight.MAX)
            } else {
                resizeScrollView(ScrollViewHeight.WRAP_CONTENT)
            }
            toggleDragLayout(true)
        }
    }

    /**
     * Get the notes field height plus an extra 32dp.
     *
     * @return the height in pixels
     */
    private fun getNotesHeight(): Int {
        // Adds 32dp of extra height so the notes field is not flush against the sheet edge once
        // scrolled to.
        val extra = ResolutionHelper.transformDpToPx(32, context)
        return binding.transferForm.binding.notesEt.height + extra
    }
    //endregion

    //region Other

    fun getBottomSheetTab(): BottomSheetTab {
        // Falls back to Taxi both when `viewModel` is not yet assigned and when the tab LiveData
        // holds null, because `runCatching` catches either exception.
        return kotlin.runCatching { viewModel.currentBottomSheetTab.value!! }
            .getOrDefault(BottomSheetTab.Taxi)
    }

    /**
     * Assigned once in `initBottomSheetBehavior`. It is read by the tab switches, `fetchTripEta`
     * and `toggleDragLayout`.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * The bottom sheet state, changed internally when swiping the sheet.
     *
     * @see BottomSheetBehavior.getState
     */
    var realBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * `BottomSheetBehavior.from` throws `IllegalArgumentException` unless the view with id
     * `requestBottomSheet` under `parentRoot` has a `BottomSheetBehavior` in its CoordinatorLayout
     * params.
     */
    internal fun initBottomSheetBehavior(parentRoot: View) {
        this.bottomSheetBehavior = BottomSheetBehavior.from(
            parentRoot.findViewById<View>(R.id.requestBottomSheet)
        ).apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    var newStateToSet = newState
                    animDebug(Logger, "New state: $newState")
                    animDebug(Logger, "BottomSheetHeight: " + bottomSheetBehavior.peekHeight)

                    // While the taxi tab is current, the view model is told COLLAPSED whatever the
                    // reported state is, and the behavior is forced back to collapsed. The taxi
                    // sheet therefore stays at its peek height even after a drag.
                    if (viewModel.currentBottomSheetTab.isTaxi()) {
                        viewModel.bottomSheetBehaviorState.value = BottomSheetBehavior.STATE_COLLAPSED
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    } else {
                        // On the transfer tab, the reported state is mirrored into the view model
                        // unchanged.
                        viewModel.bottomSheetBehaviorState.value = newStateToSet
                    }

                    // Stores the state the behavior reported, not the forced one, so on the taxi
                    // tab this field can briefly differ from the view model's value.
                    realBottomSheetState = newStateToSet
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    bottomSheetBehavior.state
                }
            })
        }
    }

    //endregion

    //region Transfer form
    private fun restoreTransferFormModel() {
        // Errors such as an uninitialized `viewModel` are swallowed. A null model leaves the
        // widgets untouched.
        kotlin.runCatching {
            viewModel.liveTransferFormDetails.value?.let {
                binding.transferForm.populate(it)
            }
        }
    }

    /**
     * Mutates the LiveData's current model in place without setting a new value, so observers such
     * as `listenForFormReset` are not notified. With no model, or before `initView`, nothing
     * happens.
     */
    private fun fillTransferFormModel() {
        kotlin.runCatching {
            viewModel.liveTransferFormDetails.value?.let { model ->
                model.pickup = mainViewModel.pickupAddress.value.takeIf {
                    // An address equal to the empty placeholder of its type is stored as null, so
                    // `checkForm` treats it as not chosen.
                    it != Address.emptyAddress(
                        AddressType.PICKUP
                    )
                }
                model.destination = mainViewModel.destinationAddress.value.takeIf {
                    it != Address.emptyAddress(
                        AddressType.DESTINATION
                    )
                }
                // The widget values overwrite whatever the model held, including any values that
                // the date and time pickers wrote earlier.
                model.dateTs = binding.transferForm.getSelectedDateTs()
                model.startHourAndMinute = binding.transferForm.getSelectedTime()
                model.baggagesCount = binding.transferForm.getBaggageCount()
                model.passengersCount = binding.transferForm.getPassengersCount()
                model.ac = binding.transferForm.getAc()
                model.childSeatCount = binding.transferForm.getChildSeat()
                model.notes = binding.transferForm.getNotes()
            }
        }
    }

    /**
     * Refreshes the model, then checks pickup, destination, date and time in that order. The first
     * missing value gets focus or an input request, and the method returns false. A null model
     * skips every check and returns true.
     */
    internal fun checkForm(): Boolean {
        fillTransferFormModel()
        viewModel.liveTransferFormDetails.value?.let { model ->
            when {
                model.pickup == null -> {
                    //No pickup set
                    binding.pickupEt.performClick()
                    return false
                }
                model.destination == null -> {
                    //No destination set
                    binding.destEt.performClick()
                    return false
                }
                model.dateTs == null -> {
                    //Date not set
                    binding.transferForm.requestInputOnDate()
                    return false
                }
                model.startHourAndMinute == null -> {
                    //Time not set
                    binding.transferForm.requestInputOnTime()
                    return false
                }
                else -> {
                    // The composed value is multiplied by 1000 and compared with Calendar
                    // milliseconds, so it is in seconds. For example, with `minOffset` 120 at
                    // 13:00, choosing 14:30 today gives a time below the 15:00 threshold, and the
                    // form is rejected.
                    var transferTimestampInMillis = TimeUtils.composeDateHourAndMinute(
                        model.dateTs!!, model.startHourAndMinute!!) * 1000L

                    //Validating if time is before min offset
                    if (transferTimestampInMillis < getTransferCalendar(viewModel.account.transferOptions?.minOffset ?: 0).timeInMillis) {
                        // Only the model's copies of the addresses are cleared. `mainViewModel`
                        // still holds them, so the next `fillTransferFormModel` restores them,
                        // while the date and time must be chosen again.
                        model.pickup = null
                        model.destination = null

                        binding.transferForm.resetSelectedTime()
                        binding.transferForm.resetSelectedDate()
                        binding.transferForm.requestInputOnDate()

                        // `minOffset` is in minutes and is converted to seconds for formatting;
                        // for example, 90 minutes becomes 5400 seconds, shown without an hours
                        // part.
                        eu.velromex.client.utils.UiUtils.showToast(
                            String.format(
                                context.resources.getString(R.string.transfer_creation_below_min_threshold_message),
                                TimeUtils.formatTimeShort((viewModel.account.transferOptions?.minOffset ?: 0) * 60, hours = false)
                            ),
                            context
                        )

                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Requests a new distance and duration for the trip and collapses the sheet back to its peek
     * height.
     */
    private fun fetchTripEta() {
        viewModel.fetchTransferDistanceAndDuration()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Update the pickup of destination locations when changed, to update the
     * ETA or other data.
     */
    private fun listenForAddressChanges() {
        // LiveData delivers any value it already holds when an observer registers with an active
        // owner, so each observer can run `fetchTripEta` once right after registration, as well as
        // on every later address change.
        binding.lifecycleOwner?.let { lifecycleOwner ->
            viewModel.mainViewModel.pickupAddress.observe(lifecycleOwner) {
                fetchTripEta()
            }

            viewModel.mainViewModel.destinationAddress.observe(lifecycleOwner) {
                fetchTripEta()
            }
        }
    }

    /**
     * Reset all the transfer form fields when the form model is reset.
     */
    private fun listenForFormReset() {
        // Only fields that are null in the new model are reset in the widgets; non-null values are
        // not pushed into the form. Posting a model whose fields are all null clears the whole
        // form.
        binding.lifecycleOwner?.let { lifecycleOwner ->
            viewModel.liveTransferFormDetails.observe(lifecycleOwner) {
                binding.transferForm.apply {
                    with(it) {
                        notes ?: run { setNotes("") }
                        baggagesCount ?: run { resetBaggageCount() }
                        passengersCount ?: run { resetPassengersCount() }
                        childSeatCount ?: run { resetChildSeatCount() }
                        dateTs ?: run { resetSelectedDate() }
                        startHourAndMinute ?: run { resetSelectedTime() }
                        ac ?: run { setAc(false) }
                    }
                }
            }
        }
    }

    /**
     * Show the active transfer notice on the transfer tab when a transfer is active.
     */
    private fun listenForActiveTransfer() {
        // The notice update waits for any running tab animation and then applies only if Transfer
        // is still the current tab. Otherwise it is dropped, and `animatePage` shows the notice on
        // the next switch to Transfer.
        binding.lifecycleOwner?.let { lifecycleOwner ->
            viewModel.liveActiveTransfer.observe(lifecycleOwner) {
                doOnBottomSheetTab(BottomSheetTab.Transfer) {
                    binding.hasActiveTransferTv.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Update the [DriversNearby] data
     */
    private fun listenForDriversNearby() {
        // The estimate callback is attached only if it was set before this runs.
        onEstimateInfoClick?.let { onClick ->
            binding.taxiPreOrderItem.setOnEstimateClick(onClick)
            binding.rideComfortPreOrderItem.setOnEstimateClick(onClick)
            binding.ridePremiumPreOrderItem.setOnEstimateClick(onClick)
        }

        binding.lifecycleOwner?.let { lifecycleOwner ->
            viewModel.fetchingDriversNearby.distinctUntilChanged().observe(lifecycleOwner) {
                val drivers = viewModel.driverNearby.value
                if (it == true) {
                    binding.taxiPreOrderItem.setToShimmer(true)
                    binding.rideComfortPreOrderItem.setToShimmer(true)
                    binding.ridePremiumPreOrderItem.setToShimmer(true)
                } else {
                    when {
                        drivers != null -> {
                            binding.taxiPreOrderItem.setIncomingDriversNearby(
                                drivers,
                                viewModel.mainViewModel.paymentMethod.get()
                            )
                            binding.taxiPreOrderItem.setToShimmer(false)
                            binding.rideComfortPreOrderItem.setIncomingDriversNearby(
                                drivers,
                                viewModel.mainViewModel.paymentMethod.get()
                            )
                            binding.rideComfortPreOrderItem.setToShimmer(false)
                            binding.ridePremiumPreOrderItem.setIncomingDriversNearby(
                                drivers,
                                viewModel.mainViewModel.paymentMethod.get()
                            )
                            binding.ridePremiumPreOrderItem.setToShimmer(false)
                        }
                        else -> {
                            binding.taxiPreOrderItem.setToShimmer(false)
                            binding.rideComfortPreOrderItem.setToShimmer(false)
                            binding.ridePremiumPreOrderItem.setToShimmer(false)
                        }
                    }
                }
                // The order-type styling is refreshed here because the comfort border depends on
                // the new drivers data.
                updateOrderTypeSelection(viewModel.mainViewModel.orderType.value ?: OrderType.Default)
            }
        }
    }

    /**
     * Updates the selection of [OrderType] on the taxi tab.
     */
    private fun listenForOrderTypeChanges() {
        binding.lifecycleOwner?.let { lifecycleOwner ->
            viewModel.mainViewModel.orderType.distinctUntilChanged().observe(lifecycleOwner) {
                updateOrderTypeSelection(it)
            }
        }
    }

    /**
     * The selected card is full size and the other card is scaled to 95%. With VIP, premium gets
     * the border. Otherwise comfort is full size and gets the border only when the drivers data
     * has ride-premium drivers.
     */
    private fun updateOrderTypeSelection(type: OrderType) {
        when (type) {
            OrderType.Vip -> {
                binding.layoutComfort.apply {
                    setBackgroundResource(0)
                    scaleX = .95f
                    scaleY = .95f
                }
                binding.layoutPremium.apply {
                    background = ContextCompat.getDrawable(context, R.drawable.black_rounded_border)
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            else -> {
                binding.layoutComfort.apply {
                    if (viewModel.driverNearby.value.hasRidePremiumDrivers()) {
                        background = ContextCompat.getDrawable(context, R.drawable.black_rounded_border)
                    } else {
                        setBackgroundResource(0)
                    }
                    scaleX = 1f
                    scaleY = 1f
                }
                binding.layoutPremium.apply {
                    setBackgroundResource(0)
                    scaleX = .95f
                    scaleY = .95f
                }
            }
        }
    }

    /**
     * Register a callback to be invoked when this view is fully displayed.
     *
     * @param tab on which to apply the action, and be sure it is displayed to the user.
     * @param action what to do when the view is visible to the user.
     */
    private fun doOnBottomSheetTab(tab: BottomSheetTab, action: () -> Unit) {
        // Runs the action at once only when no animation is running and the requested tab is
        // current; otherwise it defers through an observer.
        if (!this.animationInProgress && this.getBottomSheetTab() == tab) {
            action()
        } else {
            // Without a lifecycle owner, the deferred action is dropped.
            binding.lifecycleOwner?.let { lifecycleOwner ->
                viewModel.animationInProgress.observe(lifecycleOwner, object : Observer<Boolean> {
                    // LiveData delivers an already set value right at registration. The observer
                    // waits until no animation is in progress, then removes itself. The
                    // action then runs only if the tab still matches, and is dropped otherwise.
                    override fun onChanged(finished: Boolean) {
                        if (finished) return
                        //Remove this observer
                        viewModel.animationInProgress.removeObserver(this)
                        //See if current tab is still the same.
                        if (getBottomSheetTab() == tab) {
                            action()
                        }
                    }
                })
            }
        }
    }

    /**
     * If `transferOptions` is null, the counters keep their existing bounds and values. The click
     * and notes callbacks are registered in every case.
     */
    internal fun initTransferForm() {
        binding.transferForm.apply {
            viewModel.account.transferOptions?.let {
                setBaggagesMinMax(it.minBaggages, it.maxBaggages)
                resetBaggageCount()
                setPassengersMinMax(it.minPassengers, it.maxPassengers)
                resetPassengersCount()
                setChildSeatMinMax(it.minChildSeat, it.maxChildSeat)
                resetChildSeatCount()
            }

            //Callbacks
            setOnDateClickListener { showDatePickDialog() }
            setOnTimeClickListener { showTimePickDialog() }
            // Typed notes go straight into the model, in addition to the copy made by
            // `fillTransferFormModel`.
            setOnNotesTextChange { viewModel.liveTransferFormDetails.value?.notes = it }
        }
    }

    /**
     * The earliest selectable day is the day of now + `minOffset`, and the latest is the day of
     * now + `maxOffset`. For example, with `minOffset` 1500 at 10:00, the earliest time is
     * tomorrow at 11:00, so today is disabled.
     */
    private fun showDatePickDialog() {
        val minCalendar = getTransferCalendar(viewModel.account.transferOptions?.minOffset ?: 0).apply {
            TimeUtils.resetCurrentDayToStart(this)
        }
        // A missing `maxOffset` becomes `Int.MAX_VALUE` minutes. `getTransferCalendar` multiplies
        // in Long, giving about 1.29e14 ms, so the value does not overflow.
        val maxCalendar = getTransferCalendar(viewModel.account.transferOptions?.maxOffset ?: Int.MAX_VALUE).apply {
            TimeUtils.resetCurrentDayToStart(this)
        }
        val compositeDateValidator = CompositeDateValidator.allOf(
            listOf(
                DateValidatorPointForward.from(minCalendar.timeInMillis),
                DateValidatorPointBackward.before(maxCalendar.timeInMillis)
            )
        )

        MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setStart(minCalendar.timeInMillis)
                    .setEnd(maxCalendar.timeInMillis)
                    .setValidator(compositeDateValidator)
                    .build()
            )
            .build().apply {
                addOnPositiveButtonClickListener {
                    // The picker reports UTC midnight in milliseconds. It is shifted to local
                    // time, then stored in seconds as an Int.
                    val ts = (TimeUtils.convertUTCMillisToLocalMillis(it) / 1000).toInt()
                    binding.transferForm.setSelectedDate(ts)
                    viewModel.liveTransferFormDetails.value?.let { model ->
                        model.dateTs = ts
                    }
                    // The time is cleared because its allowed minimum depends on whether the new
                    // date is today.
                    binding.transferForm.resetSelectedTime()
                    viewModel.liveTransferFormDetails.value?.let { model ->
                        model.startHourAndMinute = null
                    }
                    fetchTripEta()
                }
            }.show(hostFragment.parentFragmentManager, "DatePicker")
    }

    /**
     * @param offsetInMinutes the min or max to wait before creating a transfer order in minutes.
     * @return [Calendar] set at today time + [offsetInMinutes] minutes.
     */
    private fun getTransferCalendar(offsetInMinutes: Int): Calendar {
        //Calculate offset before transfer.
        return Calendar.getInstance().apply {
            Logger.d("TimeInMillisBefore: $timeInMillis")
            //Add offset from now to get the lowest authorized time.
            timeInMillis += (offsetInMinutes * 60L * 1_000L)
            Logger.d("TimeInMillisafter: $timeInMillis")
            Logger.d("Returned transfer calendar timestamp: $timeInMillis")
        }
    }

    /**
     * Needs a date first. The initial time is the stored time if there is one; otherwise it is now
     * + `minOffset` when the date is today, or the current clock time on other days.
     */
    private fun showTimePickDialog() {
        viewModel.liveTransferFormDetails.value?.dateTs?.let {
            val specifiedDateTimestampInSeconds = it
            val minSpecifiedDateCalendar = getTransferCalendar(viewModel.account.transferOptions?.minOffset ?: 0)
            val calendarNow = Calendar.getInstance()
            val willPickToday = TimeUtils.isTsToday(specifiedDateTimestampInSeconds)
            val selectedTimeToSet = viewModel.liveTransferFormDetails.value?.startHourAndMinute
                ?: if (willPickToday) {
                    Pair(minSpecifiedDateCalendar.get(Calendar.HOUR_OF_DAY), minSpecifiedDateCalendar.get(Calendar.MINUTE))
                } else {
                    Pair(calendarNow.get(Calendar.HOUR_OF_DAY), calendarNow.get(Calendar.MINUTE))
                }

            // A minimum time is passed only for today. For example, at 13:10 with `minOffset` 45,
            // the earliest pickable time is 13:55.
            val minTimeToSet = if (willPickToday) {
                Pair(minSpecifiedDateCalendar.get(Calendar.HOUR_OF_DAY), minSpecifiedDateCalendar.get(Calendar.MINUTE))
            } else {
                null
            }

            TimeWheelPickerDialog(selectedTimeToSet, minTimeToSet) { hour, minute ->
                binding.transferForm.setSelectedTime(Pair(hour, minute))
                viewModel.liveTransferFormDetails.value?.let { model ->
                    model.startHourAndMinute = Pair(hour, minute)
                }
                fetchTripEta()
            }.show(hostFragment.parentFragmentManager, "TimePicker")
            // Returns before the elvis branch, so the toast appears only when there is no model or
            // no date.
            return
        } ?: run {
            eu.velromex.client.utils.UiUtils.showToast(context.getString(R.string.set_date_toast), context)
        }
    }
    //endregion

    //region Tab related

    /**
     * initialize the tab `layout`'s tabs, etc.
     */
    internal fun initTabLayout() {
        // Tabs are rebuilt in position order, so each tab index equals its `BottomSheetTab`
        // position, which `getTabAt` and `getByPosition` rely on. Removing the existing tabs first
        // keeps repeated calls from duplicating them.
        binding.tabLayout.apply {
            binding.tabLayout.removeAllTabs()

            BottomSheetTab.getAllTabs().sortedBy { it.position }.forEach {
                this.addTab(this.newTab().setText(it.tabTitle))
            }

            if (!BuildConfigHelper.isVelroMex()) {
                this.setBackgroundResource(R.drawable.bg_white_with_yellow_bottom)
            }

            Logger.d("Init tab layout!")
            // The initial tab is selected before the listener is added, so the listener does not
            // fire for it, and `onTabSelected` is called directly with `forced` true, which skips
            // animations. The tab LiveData must hold a value, or `!!` throws.
            this.selectTab(this.getTabAt(viewModel.currentBottomSheetTab.value!!.position), true)
            onTabSelected(viewModel.currentBottomSheetTab.value!!, true)
            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    Logger.d("OnTabSelected! ${tab?.position}")
                    tab?.let {
                        // A position with no matching `BottomSheetTab` is ignored.
                        BottomSheetTab.getByPosition(it.position)?.let { selectedTab ->
                            this@RequestBottomSheet.onTabSelected(selectedTab)
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    //Nothing to do
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    //Nothing to do
                }

            })
        }
    }

    /**
     * Called when a [BottomSheetTab] is selected.
     * @param selectedTab the tab that was selected.
     * @param forced Whether or not to skip the switch animations.
     */
    private fun onTabSelected(selectedTab: BottomSheetTab, forced: Boolean = false) {
        // Keyboard mode is undone first, so its reduced scroll height and locked drag do not carry
        // over into the new tab.
        disableImeDisplayIfAny()

        when (selectedTab) {
            BottomSheetTab.Taxi -> goToTaxiPage(!forced)
            BottomSheetTab.Transfer -> goToTransferPage(!forced)
        }
    }

    //endregion

    //region Tab movement

    private fun setScrollViewHeight(px: Int) {
        // The layout params are reassigned so the new height triggers a layout pass.
        val layoutParams = binding.scrollView.layoutParams
        layoutParams.height = px
        binding.scrollView.layoutParams = layoutParams
    }

    /**
     * Displays taxi Views and hides transfer views, then move bottom sheet to taxi page height.
     *
     * @param applyAnimations bottom the sheet to taxi page height with animations.
     */
    private fun goToTaxiPage(applyAnimations: Boolean = true) {
        // After the switch, the peek height is set to -1, which `BottomSheetBehavior` treats as
        // automatic peek height. This replaces the fixed taxi value used during the animation; the
        // sheet is then collapsed and the scroll view returns to wrap content.
        switchToLightTheme()
        animatePage(false, applyAnimations, onAnimFinished = {
            bottomSheetBehavior.setPeekHeight(-1, true)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            resizeScrollView(ScrollViewHeight.WRAP_CONTENT)
        })
    }

    /**
     * Raise bottom sheet to page height with animations and toggles transfer views visibility.
     */
    private fun goToTransferPage(applyAnimations: Boolean = true) {
        // The scroll view gets its half-screen height before the animation starts.
        resizeScrollView(ScrollViewHeight.MAX)
        switchToDarkTheme()
        animatePage(true, applyAnimations, onAnimFinished = {
            if (binding.scrollView.isLaidOut && !binding.scrollView.isLayoutRequested) {
                //Make sure the scroll view is positioned on its top.
                binding.scrollView.scrollTo(0, 0)
            } else {
                //Wait for the next layout pass.
                binding.scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    // The listener removes itself, so the scroll to the top happens once, after
                    // the pending layout.
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        //Make sure the scroll view is positioned on its top.
                        binding.scrollView.scrollTo(0, 0)
                    }
                })
            }
        })
    }

    private fun resizeScrollView(height: ScrollViewHeight) {
        when (height) {
            ScrollViewHeight.MAX -> {
                // Uses the full display height from system resources; for example, a 2400 px
                // display gives a 1200 px scroll view.
                val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * .5).roundToInt()
                val layoutParams = binding.scrollView.layoutParams
                layoutParams.height = maxHeight
                binding.scrollView.layoutParams = layoutParams
                binding.scrollView.scrollTo(0, 0)
            }
            ScrollViewHeight.WRAP_CONTENT -> {
                binding.scrollView.restoreViewWrapContent()
            }
        }
    }

    /**
     * True while any tab switch is animating, or whenever the current tab counts as transfer.
     */
    fun isExpandingOrExpanded(): Boolean =
        viewModel.animationInProgress.value == true || viewModel.currentBottomSheetTab.isTransfer()

    /**
     * In edit mode there is no view model, so this reports false. Otherwise the view model's flag
     * must hold a value, or `!!` throws.
     */
    val animationInProgress: Boolean
        get() = if (isInEditMode) {
            false
        } else {
            viewModel.animationInProgress.value!!
        }

    /**
     * The params are reassigned so the height change is applied.
     */
    private fun View.restoreViewWrapContent() {
        val params = this.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.layoutParams = params
    }

    /**
     * Animate different elements to match a new [BottomSheetTab].
     *
     * @param onTransfer Whether the new tab to be animated to is the transfer tab.
     * @param useAnimations Whether to use animations.
     * @param animDuration The duration of the animation.
     * @param onAnimFinished The callback to be call once the animation has been completed.
     */
    private fun animatePage(
        onTransfer: Boolean,
        useAnimations: Boolean = true,
        animDuration: Long = animTimeInMillis,
        onAnimFinished: (() -> Unit)? = null
    ) {
        //Get has active transfer state
        val hasActiveTransfer = viewModel.liveActiveTransfer.value == true

        //TAXI VIEWS
        val taxiVisibleViews = listOf(
            binding.paymentMethodLayout.root
        )

        // Going to transfer, the payment method fades out in phase one and its height collapses in
        // phase two.
        val taxiToTransferViewsToHide = listOf(
            binding.paymentMethodLayout.root
        )

        // These views grow from 1px. The active-transfer notice joins them only if
        // `liveActiveTransfer` is true when the switch starts.
        val taxiToTransferExpandableViews = mutableListOf<View>(
            binding.topExpandableArea,
            binding.bodyExpandableArea,
            binding.transferForm
        ).apply {
            //Has active transfer?
            if (hasActiveTransfer) {
                add(binding.hasActiveTransferTv)
            }
        }

        val taxiToTransferCollapsableViews = listOf(
            binding.paymentMethodLayout.root
        )

        //TRANSFER VIEWS
        val transferVisibleViews = mutableListOf<View>(
            binding.dragIcon,
            binding.extraSpace,
            binding.topExpandableArea,
            binding.bodyExpandableArea,
            binding.transferForm
        ).apply {
            //Has active transfer?
            if (hasActiveTransfer) {
                add(binding.hasActiveTransferTv)
            }
        }

        // Going to taxi, these views fade out first, on their own.
        val transferToTaxiViewsToHide = mutableListOf<View>(
            binding.topExpandableArea,
            binding.bodyExpandableArea,
            binding.transferForm
        ).apply {
            //Has active transfer?
            if (hasActiveTransfer) {
                add(binding.hasActiveTransferTv)
            }
        }

        val transferToTaxiExpandableViews = listOf(
            binding.paymentMethodLayout.root
        )

        // Holds the same views as the taxi-to-transfer expand list. They collapse to height 0 on
        // the way back.
        val transferToTaxiCollapsableViews = taxiToTransferExpandableViews + emptyList<View>()

        val newBottomSheetTab: BottomSheetTab = if (onTransfer) BottomSheetTab.Transfer else BottomSheetTab.Taxi

        // The "from" tab is read from the view model when the switch starts, before any animation.
        onTabSwitchStarted?.invoke(
            getBottomSheetTab(),
            newBottomSheetTab,
            animDuration
        )

        // On the immediate path, visibilities and the fixed peek height are set at once and
        // `onAnimFinished` runs synchronously. `onTabSwitchEnded` and `animationInProgress` are
        // touched only on the animated path.
        if (!useAnimations) {
            animDebug(Logger, "Don't apply anims!")
            if (onTransfer) {
                bottomSheetBehavior.setPeekHeight(
                    transferBtnShtPeekHeight,
                    false
                )

                transferVisibleViews.forEach {
                    it.visibility = VISIBLE
                }

                //Hide taxi specific views.
                taxiToTransferViewsToHide.forEach {
                    it.visibility = GONE
                }

            } else {
                //Re-display taxi specific views.
                taxiVisibleViews.forEach {
                    it.visibility = VISIBLE
                }

                //Hide transfer specific views.
                transferToTaxiViewsToHide.forEach {
                    it.visibility = GONE
                }

                //Set Taxi peek behavior
                bottomSheetBehavior.setPeekHeight(
                    taxiBtShtPeekHeight,
                    false
                )
            }
            onAnimFinished?.invoke()
        } else {
            // Cancelling the previous job also runs its completion handler, which re-enables
            // scrolling and dragging before this job locks dragging again.
            animJob?.cancel()
            // Uses the view tree's lifecycle scope when there is one; otherwise it uses a new
            // `MainScope` that is not bound to any lifecycle.
            animJob = (this.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()).launch {
                viewModel.animationInProgress.postValue(true)
                toggleDragLayout(false)
                if (onTransfer) {
                    // By default each phase lasts 250 ms. Phase one fades out the taxi views,
                    // grows the transfer areas and raises the peek height in parallel. Phase two
                    // collapses the payment layout and fades in the transfer views.
                    val halfDuration = animDuration / 2
                    listOf(
                        async {
                            //Hide
                            animateVisibilityForAll(taxiToTransferViewsToHide, false, halfDuration)
                        },
                        async {
                            //Expand
                            expandAll(taxiToTransferExpandableViews, halfDuration)
                        },
                        async {
                            //Animate Height
                            expandBottomSheet(halfDuration)
                        },
                    ).awaitAll()
                    listOf(
                        async {
                            //Collapse
                            collapseAll(taxiToTransferCollapsableViews, halfDuration)
                        },
                        async {
                            //Display transfer specific views
                            animateVisibilityForAll(transferVisibleViews, true, halfDuration)
                        }
                    ).awaitAll()
                } else {
                    //Collapse the bottom sheet first if it is expanded
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        //Let the state change and not be overriden.
                        delay(500)
                    }
                    // For example, 500 / 3 gives 166 ms. The sequence is a fade-out, then the
                    // peek, expand and collapse group in parallel, then a fade-in, about 500 ms in
                    // total after any 500 ms collapse wait.
                    val singleViewDuration = animDuration / 3

                    //Hide alone first
                    animateVisibilityForAll(
                        transferToTaxiViewsToHide,
                        false,
                        singleViewDuration
                    )

                    listOf(
                        async {
                            //Resize
                            collapseBottomSheet(singleViewDuration)
                        },
                        async {
                            //Expand
                            expandAll(transferToTaxiExpandableViews, singleViewDuration)
                        },
                        async {
                            //Collapse
                            collapseAll(transferToTaxiCollapsableViews, singleViewDuration)
                        }
                    ).awaitAll()

                    // Collapsed views are left at height 0, so they are also set GONE to keep them
                    // from taking space or touches on the taxi tab.
                    transferToTaxiCollapsableViews.forEach {
                        it.visibility = GONE
                    }

                    //Display taxi visible views
                    animateVisibilityForAll(
                        taxiVisibleViews,
                        true,
                        singleViewDuration
                    )
                }

                // The flag is set synchronously on the main thread, so deferred
                // `doOnBottomSheetTab` actions run before the end callbacks.
                withContext(Dispatchers.Main) {
                    viewModel.animationInProgress.value = false
                    onTabSwitchEnded?.invoke(getBottomSheetTab(), newBottomSheetTab)
                    //Invoke callback to signal end of the anim.
                    onAnimFinished?.invoke()
                }
            }.apply {
                // Runs on normal completion, on cancellation and on failure, so dragging and
                // scrolling come back even when a newer switch cancels this one.
                invokeOnCompletion {
                    binding.scrollView.isScrollingEnabled = true
                    toggleDragLayout(true)
                }
            }
        }
    }

    /**
     * Set `visible` all views passed as parameter.
     *
     * @param views The list of views to set `visible`
     */
    private fun prepareAllForCollapse(views: List<View>) {
        // Views only need to be visible, because `collapse` measures their natural height itself.
        views.forEach {
            it.visibility = VISIBLE
        }
    }

    /**
     * Set all views passed as parameter visible, transparent and with a 1px height.
     *
     * @param views The list of views to prepare for expanding
     */
    private fun prepareAllForExpand(views: List<View>) {
        // Views start visible but transparent at 1px, the same height as `ZERO_HEIGHT`, so they
        // show no jump before the height animation starts.
        views.forEach {
            it.visibility = VISIBLE
            it.alpha = 0f
            it.updateLayoutParams { height = 1 }
        }
    }

    /**
     * Expand bottom sheet from taxi to transfer size.
     *
     * @param animDuration The duration of the animation
     */
    internal suspend fun expandBottomSheet(animDuration: Long = animTimeInMillis) {
        // Always starts from the fixed taxi peek height; for example, at density 3.0 the peek goes
        // from 720 to 1050 px.
        animateBottomSheet(taxiBtShtPeekHeight, transferBtnShtPeekHeight, animDuration)
    }

    /**
     * Collapse bottom sheet from transfer to taxi size.
     *
     * @param animDuration The duration of the animation
     */
    internal suspend fun collapseBottomSheet(animDuration: Long = animTimeInMillis) {
        // A null start makes `ObjectAnimator` read the current peek height through its getter, so
        // collapsing works from wherever the sheet is.
        animateBottomSheet(null, taxiBtShtPeekHeight, animDuration)
    }

    /**
     * Animate the peek height of the [bottomSheetBehavior] to the [to] value.
     *
     * @param from The starting peak height (`null` for starting from the current).
     * @param to The end peak height.
     * @param animDuration The duration of the animation
     */
    private suspend fun animateBottomSheet(from: Int?, to: Int, animDuration: Long) {
        // Suspends until the peek height animation ends. `ObjectAnimator` calls `setPeekHeight` by
        // property name on every frame, and cancelling the coroutine cancels the animator.
        suspendCancellableCoroutine<Unit> { continuation ->
            ObjectAnimator.ofInt(
                bottomSheetBehavior,
                "peekHeight",
                *(from?.let { intArrayOf(it, to) } ?: intArrayOf(to))
            ).apply {
                duration = animDuration
                interpolator = DecelerateInterpolator()
            }.apply {
                doOnCancel { _ ->
                    continuation.cancel()
                }
                doOnEnd {
                    // `Animator.cancel` also calls end listeners, so this handler can run after
                    // the continuation was already cancelled. `runCatching` keeps a failed resume
                    // from escaping.
                    runCatching { continuation.resume(Unit) }
                }
            }.also { animator ->
                continuation.invokeOnCancellation { animator.cancel() }
            }.start()
        }
    }

    //region Theme resources
    private fun switchToLightTheme() {
        // Taxi styling: the yellow button background with the main text color.
        binding.nextBtn.apply {
            setBackgroundResource(R.drawable.yellow_action_button)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_main
                )
            )
        }
    }

    /**
     * Transfer styling: the dark button background with yellow text.
     */
    private fun switchToDarkTheme() {
        binding.nextBtn.apply {
            setBackgroundResource(R.drawable.dark_action_button)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.yellow
                )
            )
        }
    }

    //endregion

    private fun toggleDragLayout(on: Boolean) {
        // While this is false, the user cannot drag the sheet. Animated switches lock it and
        // re-enable it on completion.
        bottomSheetBehavior.isDraggable = on
    }

    //endregion

    //region Animations
    //region Animations Animation util methods
    private suspend fun withViews(views: List<View>, callback: suspend (v: View) -> Unit) {
        // Launches one child coroutine per view and returns once all have finished. A failure
        // cancels the siblings, and an empty list returns at once.
        coroutineScope {
            views.forEach { view ->
                launch { callback(view) }
            }
        }
    }

    /**
     * @param views to animate expand
     * @param animDuration length of the animation.
     */
    private suspend fun expandAll(views: List<View>, animDuration: Long = animTimeInMillis) {
        //Prepare go to view.
        prepareAllForExpand(views)
        withViews(views) {
            it.expand(animDuration)
        }
    }

    /**
     * A collapsed view keeps its 0 height until a later `expand` restores wrap content.
     */
    private suspend fun collapseAll(views: List<View>, animDuration: Long = animTimeInMillis) {
        prepareAllForCollapse(views)
        withViews(views) {
            it.collapse(animDuration)
        }
    }

    /**
     * Each view is first made visible at its start alpha, and a layout of this sheet is requested.
     * All fades then run in parallel.
     */
    private suspend fun animateVisibilityForAll(views: List<View>, toVisible: Boolean, animDuration: Long = animTimeInMillis) {
        views.forEach {
            ensureVisibility(it, toVisible)
        }

        //Call after
        requestLayout()

        withViews(views) {
            it.animateVisibility(toVisible, animDuration)
        }
    }

    private fun ensureVisibility(view: View, toVisible: Boolean) {
        view.apply {
            // Fade-ins start at 0.01 alpha and fade-outs start fully opaque. A view that was GONE
            // becomes visible before it fades.
            alpha = if (toVisible) .01f else 1f
            visibility = VISIBLE
        }
    }

    /**
     * `withEndAction` runs only when the animation ends normally, so coroutine cancellation
     * cancels the `ViewPropertyAnimator` here instead.
     */
    private suspend fun View.animateVisibility(toVisible: Boolean, animDuration: Long) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            val animator = animate().alpha(if (toVisible) 1f else 0f).setDuration(animDuration)
                .withEndAction(AnimatorEndAction(this, toVisible, continuation))
            //Start animation
            animator.start()
            //If animation is cancelled, cancel the animator
            continuation.invokeOnCancellation { animator.cancel() }
        }

    /**
     * Animate the current view height to fit its [android.view.ViewGroup.LayoutParams.WRAP_CONTENT], and display it.
     *
     * @param animDuration Duration of the animation
     */
    private suspend fun View.expand(animDuration: Long) {
        // The view is measured with no width or height limit to get its natural content height as
        // the target.
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = measuredHeight

        //Start the height at 1px instead of 0
        animateViewHeight(startHeight = ZERO_HEIGHT, endHeight = targetHeight, animTime = animDuration)
        // Wrap content is restored after the animation, so later content changes can resize the
        // view.
        restoreViewWrapContent()
    }

    private suspend fun View.collapse(animDuration: Long) {
        //Check wrap content size.
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Animates from the unconstrained measured height down to 0.
        animateViewHeight(startHeight = measuredHeight, endHeight = 0, animTime = animDuration)
    }
    //endregion
    //endregion

}
