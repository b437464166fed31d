/*
 * A LinearLayout that shows one service category's pickup time, price range and a Rive car
 * animation, and swaps to a shimmer placeholder while data loads. The category and the starting
 * shimmer state come from XML attributes in init. Attaching to a window registers LiveData
 * observers on the view tree's lifecycle owner and adds the animation; detaching removes them
 * again. Callers push data with setIncomingDriversNearby and toggle loading with setToShimmer,
 * whose value passes through withShimmerLoading before setToShimmerInternal changes the views. A
 * companion LiveData holding the last shown price text is shared by every instance, so one item's
 * price can rewrite another item's price text and padding.
 */
package eu.velromex.client.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Alignment

import eu.velromex.client.R
import eu.velromex.client.databinding.LayoutPreOrderItemBinding
import eu.velromex.client.utils.getNewPriceEstimateSpanned
import eu.velromex.client.utils.getOldPriceEstimateSpanned
import eu.velromex.library.repository.model.account.ServiceCategory
import eu.velromex.library.repository.model.order.DriversNearby
import eu.velromex.library.repository.model.order.DriversNearbyEstimates
import eu.velromex.library.repository.model.order.DriversNearbyTariffs
import eu.velromex.library.repository.model.payment.PaymentMethod
import eu.velromex.library.utils.withShimmerLoading
import eu.velromex.library.widget.monthpicker.ResolutionHelper

class PreOrderItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the startWithShimmer attribute; initializeView uses it to choose between
     * requesting the shimmer and drawing the current data.
     */
    private var startWithShimmer = false
    private lateinit var binding: LayoutPreOrderItemBinding
    private var riveAnimationView: RiveAnimationView? = null

    private var activePaymentMethod: PaymentMethod? = null

    /**
     * Chooses the estimates and tariffs block, the label and colour, and the animation resource;
     * it stays Taxi unless the category attribute matches an entry.
     */
    private var category = ServiceCategory.Taxi

    private var shimmerVisible = false

    private val shimmerLiveData = MutableLiveData(false)

    private var shimmerVisibilityLiveData: LiveData<Boolean>? = null

    /**
     * The !! assumes the shimmer pipeline never emits null.
     */
    private val shimmerVisibilityObserver = Observer<Boolean> { shimmerVisible ->
        setToShimmerInternal(shimmerVisible!!)
    }

    /**
     * Kept so onDetachedFromWindow can remove exactly this instance's observer from the shared
     * companion LiveData.
     */
    private var lastTextObserver: Observer<String>? = null

    private var onEstimateInfoClick: ((ServiceCategory, DriversNearbyEstimates, DriversNearbyTariffs) -> Unit)? = null

    /**
     * Throws if no lifecycle owner is set on the view tree, so it is only read from
     * onAttachedToWindow onward.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = findViewTreeLifecycleOwner()!!

    private var driversNearby: DriversNearby? = null

    init {

        if (isInEditMode) {
            View.inflate(context, R.layout.layout_pre_order_item, this)
        } else {

            binding = LayoutPreOrderItemBinding.inflate(LayoutInflater.from(context), this, true)

            context.theme.obtainStyledAttributes(attrs, R.styleable.PreOrderItemOption, 0, 0)
                .also { typedArray ->
                    val strCategory = runCatching {
                        typedArray.getString(R.styleable.PreOrderItemOption_category)
                    }.getOrNull()
                    category =
                        if (strCategory != null) ServiceCategory.entries.firstOrNull { it.value == strCategory }
                            ?: ServiceCategory.Taxi
                        else ServiceCategory.Taxi
                    startWithShimmer = typedArray.getBoolean(R.styleable.PreOrderItemOption_startWithShimmer, false)
                }.recycle()
        }

        if (!isInEditMode) initializeView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each attach registers fresh observers; onDetachedFromWindow removes them, so repeated
        // attach and detach cycles do not stack observers.
        listenForShimmerVisibility()
        listenForMaxPriceEstimateSize()
        customizeView()

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // A new animation view is built on every attach and added at index 0, under any other
        // children of animationView; detach removes it.
        riveAnimationView = RiveAnimationView(context).apply {

            val globalResId = when (category) {
                ServiceCategory.Taxi -> R.raw.taxi_car
                ServiceCategory.RideComfort -> R.raw.ride_white_car
                ServiceCategory.RidePremium -> R.raw.ride_premium_car
            }

            setRiveResource(globalResId, alignment = Alignment.CENTER)
            this.layoutParams = layoutParams
        }

        binding.animationView.addView(riveAnimationView, 0)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        riveAnimationView?.let { binding.animationView.removeView(it) }
        shimmerVisibilityLiveData?.removeObserver(shimmerVisibilityObserver)
        lastTextObserver?.let { lastTextMessage.removeObserver(it) }
    }

    private fun initializeView() {

        binding.root.isVisible = true

        // Reads driversNearby at click time, so clicks do nothing while shimmering, because
        // entering shimmer clears it. The callback runs only if it is set and both the estimates
        // and the tariffs for this category are non-null.
        binding.layoutCostEstimate.setOnClickListener {
            driversNearby?.let { drivers ->
                val (estimate, tariff) = when (category) {
                    ServiceCategory.Taxi -> drivers.estimates to drivers.tariffs
                    ServiceCategory.RideComfort -> drivers.rideSharing?.estimates to drivers.rideSharing?.tariffs
                    ServiceCategory.RidePremium -> drivers.rideSharingPremium?.estimates to drivers.rideSharingPremium?.tariffs
                }

                if (estimate != null && tariff != null) onEstimateInfoClick?.invoke(category, estimate, tariff)

            }
        }

        // The shimmer request only reaches the views after attach, when listenForShimmerVisibility
        // starts observing; refreshView here draws nothing until data has been set.
        if (startWithShimmer) setToShimmer(true) else refreshView()
    }

    private fun customizeView() {
        val (categoryText, categoryTextColorInt) = when(category) {
            ServiceCategory.Taxi -> R.string.order_type_taxi to R.color.color_taxi
            ServiceCategory.RideComfort -> R.string.order_type_ride_comfort to R.color.color_ride_comfort
            ServiceCategory.RidePremium -> R.string.order_type_ride_premium to R.color.color_ride_premium
        }

        binding.tvCategory.apply {
            text = context.getString(categoryText)
            setTextColor(ContextCompat.getColor(context, categoryTextColorInt))
        }
    }

    private fun refreshView() {
        driversNearby?.let { processDriversNearby(it) }
    }

    private fun listenForShimmerVisibility() {
        // The shimmer LiveData passes through withShimmerLoading with both numeric arguments at
        // 0L, and the resulting LiveData drives setToShimmerInternal.
        shimmerVisibilityLiveData = shimmerLiveData.withShimmerLoading(0L, 0L, lifecycleOwner.lifecycleScope.coroutineContext)
            .also { it.observe(lifecycleOwner, shimmerVisibilityObserver) }
    }

    private fun listenForMaxPriceEstimateSize() {
        // Runs for every price published by any item. When this item's cost layout is INVISIBLE,
        // which is the unavailable Taxi state, it copies that text into tvNewPrice1 with 22dp of
        // left padding; otherwise it only clears the padding.
        lastTextObserver = Observer<String> {
            val paddingLeft = ResolutionHelper.transformDpToPx(22, context)
            if (binding.layoutCostEstimate.visibility == INVISIBLE) {
                binding.tvNewPrice1.apply {
                    text = it
                    setPadding(paddingLeft, 0, 0, 0)
                    requestLayout()
                }
            } else {
                binding.tvNewPrice1.apply {
                    setPadding(0, 0, 0, 0)
                    requestLayout()
                }
            }
        }.also { lastTextMessage.observe(lifecycleOwner, it) }
    }

    private fun setToShimmerInternal(toggle: Boolean) {

        // Entering shimmer drops the data, so leaving shimmer redraws only data that
        // setIncomingDriversNearby supplied in between; otherwise the earlier content is left as
        // it was.
        if (toggle) driversNearby = null

        shimmerVisible = toggle

        binding.contentView.isVisible = !toggle
        binding.shimmerView.isGone = !toggle

        if (toggle) binding.shimmerView.startShimmer() else binding.shimmerView.stopShimmer()

        if (!toggle) refreshView()

    }

    private fun processDriversNearby(orderCache: DriversNearby) {
        val driversEstimates: DriversNearbyEstimates? =
            when (category) {
                ServiceCategory.Taxi -> orderCache.estimates
                ServiceCategory.RideComfort -> orderCache.rideSharing?.estimates
                ServiceCategory.RidePremium -> orderCache.rideSharingPremium?.estimates
            }

        // The pickup time is written in both branches, and the unavailable Taxi branch hides it.
        binding.tvDriverEta.text = "${orderCache.pickupTime} min"

        if (driversEstimates != null) {
            binding.root.isVisible = true
            binding.contentView.alpha = 1f
            binding.tvDriverEta.isVisible = true
            binding.unavailableText.isGone = true

            binding.tvNewPrice1.text = getNewPriceEstimateSpanned(driversEstimates.min, driversEstimates.max)

            // The old price appears only when destinationTariff is null or 0. Even then it is
            // hidden when its text equals the new price text, so an identical range is never shown
            // twice.
            val showOldPrice = orderCache.destinationTariff == null || orderCache.destinationTariff == 0
            if (showOldPrice) {
                binding.tvOldPrice1.text = getOldPriceEstimateSpanned(driversEstimates.min, driversEstimates.max)
                binding.tvOldPrice1.isVisible = binding.tvNewPrice1.text.toString() != binding.tvOldPrice1.text.toString()
            } else {
                binding.tvOldPrice1.isGone = true
            }

            binding.layoutCostEstimate.isVisible = true

            // Publishing to the shared LiveData triggers the observer of every attached item, this
            // one included.
            lastTextMessage.value = binding.tvNewPrice1.text.toString()
        } else {
            // Taxi stays visible at half alpha with the unavailable text, and the cost layout
            // turns INVISIBLE, keeping its space. The other categories hide the whole item.
            if (category == ServiceCategory.Taxi) {
                binding.root.isVisible = true
                binding.contentView.alpha = 0.5f
                binding.tvDriverEta.isGone = true
                binding.unavailableText.isVisible = true
                binding.layoutCostEstimate.isInvisible = true
            } else {
                binding.root.isGone = true
            }
        }
    }

    fun setToShimmer(toggle: Boolean) {
        // Uses LiveData setValue, so it has to be called on the main thread.
        shimmerLiveData.value = toggle
    }

    fun setOnEstimateClick(callback: (ServiceCategory, DriversNearbyEstimates, DriversNearbyTariffs) -> Unit) {
        onEstimateInfoClick = callback
    }

    /**
     * Draws right away; if shimmer is on, the content stays hidden until shimmer ends, when
     * refreshView draws the stored data again.
     */
    fun setIncomingDriversNearby(incomingDriversNearby: DriversNearby, incomingActivePaymentMethod: PaymentMethod?) {
        driversNearby = incomingDriversNearby
        activePaymentMethod = incomingActivePaymentMethod
        refreshView()
    }

    companion object {
        /**
         * A single instance is shared by all PreOrderItem views in the process, starting as an
         * empty string.
         */
        private val lastTextMessage = MutableLiveData("")
    }

}
