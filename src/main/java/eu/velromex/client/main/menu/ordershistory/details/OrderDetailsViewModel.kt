/*
 * Backs the screen for one past order: its rating, tips, a static route map and blocking or
 * unblocking the driver. Setting orderHistoryItem drives most of the state. Its callback
 * recomputes the rating flags, tip eligibility, payment profile and block-button state. When
 * reviewSource is END_OF_TRIP, it may also emit an owed-amount event. One-off results reach the
 * screen through orderDetailsSubject as state and payload pairs, while ongoing UI state lives in
 * observable fields and LiveData. Live fare updates from mainViewModel replace the item with a
 * fare-patched copy, which runs the same callback again.
 */
package eu.velromex.client.main.menu.ordershistory.details

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import eu.velromex.client.BaseViewModel
import eu.velromex.client.main.MainViewModel
import eu.velromex.client.utils.canBeRated
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.PaymentProfile
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.system.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import eu.velromex.library.repository.model.order.OrderDriverType
import eu.velromex.library.repository.model.order.OrderDriverType.Companion.isRide
import kotlin.math.ceil

class OrderDetailsViewModel : BaseViewModel() {

    private val orderInteractor = VelroMexLibrary.getClientOrderInteractor()

    /**
     * This is lateinit, so it must be assigned before listenToLiveFareUpdate and onCleared, which
     * both read its liveFareUpdateEvent.
     */
    lateinit var mainViewModel: MainViewModel

    /**
     * The second value depends on the state: null for RATING_NOT_VALID, the error message for
     * REVIEW_ERROR, a Boolean for REVIEW_SUCCESS, the URL for WAY_POINTS_URL and a Double amount
     * for both owed states. As a PublishSubject, it drops events sent before the screen
     * subscribes.
     */
    val orderDetailsSubject = PublishSubject.create<Pair<OrderReviewState, Any?>>()

    val orderHistoryItem = ObservableField<OrderHistoryItem>()
    /**
     * onOrderItemChanged reads this, so it has to be set before orderHistoryItem for the
     * end-of-trip owed-amount checks to run.
     */
    val reviewSource = ObservableField<ReviewSource>()

    val orderRateDisabled = MutableLiveData<Boolean>(false)
    val orderRateVisible = ObservableBoolean(false)
    val orderRatingValue = ObservableFloat(5f)
    val orderTipsAllowed = ObservableBoolean(false)
    val paymentProfile = MutableLiveData<PaymentProfile>(PaymentProfile.PERSONAL)
    val blockDriverButtonVisibility = ObservableInt(View.VISIBLE)
    val buttonIsBlockDriver = ObservableBoolean(true)
    /**
     * A value of -1 means no tip is chosen; any other value is an index into tipsValues.
     */
    val tipsSelectedIndex = ObservableInt(-1)
    private val tipsValues = listOf(3, 5, 7, 10)
    private val fareUpdateDisposable = CompositeDisposable()
    /**
     * This is the tip amount sent with the review, or 0 when no tip is selected.
     */
    private var tipsSelectedValue = 0

    init {

        orderHistoryItem.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

                orderHistoryItem.get()?.apply {
                    onOrderItemChanged(this)

                    // A null or non-positive billingCompanyId counts as a personal order.
                    paymentProfile.value = if ((billingCompanyId ?: 0L) > 0L) PaymentProfile.BUSINESS else PaymentProfile.PERSONAL
                    // The button is shown only when the order has a driver whose isBlockable is
                    // true.
                    blockDriverButtonVisibility.set(
                        if (
                            driver?.isBlockable == true
                        ) View.VISIBLE
                        else View.GONE
                    )
                    // This is true while the driver is not blocked (blockedTs of 0), so the button
                    // offers to block.
                    buttonIsBlockDriver.set(
                        orderHistoryItem.get()?.driver?.blockedTs == 0L
                    )
                }
            }
        })

        // Round fractional ratings up and keep the rating at one star or more
        orderRatingValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

                // Setting a new value fires this callback again, but ObservableFloat notifies only
                // on change, so the second pass stops. For example, 3.5 becomes 4.0, which is then
                // left alone.
                if (orderRatingValue.get() % 10 != 0f) {
                    orderRatingValue.set(ceil(orderRatingValue.get().toDouble()).toFloat())
                }

                if (orderRatingValue.get() < 1f) {
                    orderRatingValue.set(1f)
                }
            }
        })

    }

    private fun onOrderItemChanged(order: OrderHistoryItem) {

        // Orders that are already rated, or whose state cannot be rated, are shown read-only. A
        // rated order ends up visible but disabled.
        orderRateDisabled.value = order.rating != null || !order.state.canBeRated()
        orderRateVisible.set(order.rating != null || order.state.canBeRated())
        orderRatingValue.set(order.rating?.toFloat() ?: 5f)
        // Tips are offered only when the order allows them and was paid by card or with a floating
        // voucher.
        orderTipsAllowed.set(order.tipEnabled && (order.paymentType == PaymentType.Card || order.voucher != null && order.voucher?.type == VoucherType.Floating))

        if (reviewSource.get() == ReviewSource.END_OF_TRIP) {
            if ((order.voucher?.type ?: null) == VoucherType.Fixed) {
                // A missing fare or voucher value counts as 0. A reported fare of 12.0 with a
                // fixed voucher of 10.0 emits 2.0, while a voucher covering the whole fare emits
                // nothing.
                val difference = (order.fare?.reported ?: 0.0) - (order.voucher?.value ?: 0.0)
                if (difference > 0.0) {
                    orderDetailsSubject.onNext(OrderReviewState.SHOW_OWED_DIFFERENCE to difference)
                    return
                }
            } else if (order.paymentType == PaymentType.Cash && order.driver?.driverType?.isRide == true && order.fare != null) {
                // Cash rides emit the full reported fare as the amount owed.
                val owedCash = order.fare?.reported ?: return
                orderDetailsSubject.onNext(OrderReviewState.SHOW_OWED_CASH_MONEY to owedCash)
                return
            }
        }
    }

    private val liveFareUpdateObserver = object : Observer<ClientEvent.Order.FareUpdate> {

        // Updates for other orders are ignored. For this order, the item is replaced by a copy
        // with the new reported fare and discount. That fires the orderHistoryItem callback and so
        // recomputes the screen state, including any end-of-trip owed amount. If the item has no
        // fare, the fare stays null.
        override fun onChanged(value: ClientEvent.Order.FareUpdate) {
            orderHistoryItem.get()?.let { item ->

                if (item.orderId != value.requestId) return

                orderHistoryItem.set(
                    item.copy(
                        fare = item.fare?.copy(
                            reported = value.fare.reported,
                            discountTotal = value.fare.discountTotal
                        )
                    )
                )
            }
        }
    }

    /**
     * Only this class writes the shimmer flag; the screen reads it through mapShimmer.
     */
    private val _mapShimmer = MutableLiveData<Boolean>(false)
    val mapShimmer: LiveData<Boolean> = _mapShimmer

    fun listenToLiveFareUpdate() {
        // observeForever has no lifecycle to end it, so onCleared removes this observer.
        mainViewModel.liveFareUpdateEvent.observeForever(liveFareUpdateObserver)
    }

    fun ratingClick() {
        if (orderRatingValue.get() < 1) {
            orderDetailsSubject.onNext(OrderReviewState.RATING_NOT_VALID to null)
            return
        }
        sendOrderReview()
    }

    fun tipsClick(index: Int) {
        // Tapping the selected tip again clears it. Index 1 selects 5, and tapping index 1 again
        // resets to -1 and 0.
        tipsSelectedValue =
            if (tipsSelectedIndex.get() == index) {
                tipsSelectedIndex.set(-1)
                0
            } else {
                tipsSelectedIndex.set(index)
                tipsValues[index]
            }
    }

    /**
     * Needs orderHistoryItem to be set. The shimmer started here is cleared by mapLoadEnded, or
     * when the way points fail to load.
     */
    fun getStaticMapUrl(width: Int, height: Int) {

        // The URL is built from pickup, way points and destination, and is emitted as
        // WAY_POINTS_URL.
        compositeDisposable.add(
            orderInteractor.fetchOrderWayPoints(orderHistoryItem.get()!!.orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    _mapShimmer.value = true
                }
                .subscribe(
                    { wayPoints ->
                        val pickupPair = orderHistoryItem.get()?.pickup?.let { it.lat to it.long }
                        val wayPointsPair = wayPoints.map { it.latitude to it.longitude }
                        val destinationPair = orderHistoryItem.get()?.destination?.let { it.lat to it.long }

                        // Points that are missing or lie on a zero coordinate are left out
                        val allWayPoints: List<Pair<Double, Double>?> = listOf(pickupPair) + wayPointsPair + listOf(destinationPair)
                        val validWayPoints = allWayPoints.filterNotNull().filter { it.first * it.second != 0.0 }

                        // The route line is added only when more than five distinct points remain.
                        // Pickup, three way points and destination, all different, make five, so
                        // the URL carries only markers.
                        val url = validWayPoints.joinToString(
                            "|",
                            "color:0x151a2d|weight:3|",
                            transform = { point -> "${point.first},${point.second}" }
                        ).let { if (validWayPoints.distinct().size > 5) "path=$it" else "" }

                        // Start and end markers use the first and last valid points, followed by
                        // one marker for each stop of the order.
                        val allMarkers = listOf<Triple<Pair<Double, Double>, String, String>>(
                            Triple(validWayPoints.first(), "0x1fc39b", ""),
                            Triple(validWayPoints.last(), "0xcb1c3e", "")
                        )
                            .plus(orderHistoryItem.get()!!.stops?.map { Triple(it.lat to it.long, "0xffd05b", "") } ?: emptyList())
                            .joinToString(
                                "",
                                transform = { "&markers=color:${it.second}|label:${it.third}|${it.first.first}, ${it.first.second}" }
                            )

                        val staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?" +
                            "$url" +
                            "&size=${width}x$height" +
                            "$allMarkers" +
                            "&scale=2" +
                            "&key="

                        orderDetailsSubject.onNext(OrderReviewState.WAY_POINTS_URL to staticMapUrl)
                    },
                    { error ->
                        _mapShimmer.value = false
                        error.printStackTrace()
                    }
                )
        )
    }

    fun mapLoadEnded(success: Boolean) {
        _mapShimmer.value = false
    }

    fun blockUnblockDriver() {
        val item = orderHistoryItem.get() ?: return
        val driver = item.driver ?: return

        // A positive blockedTs means the driver is already blocked, so the action unblocks.
        // Otherwise it blocks and stores the current time in seconds.
        val action = if (driver.blockedTs > 0) {
            // The timestamp is changed on the driver object only after the request completes. This
            // does not fire the orderHistoryItem callback, so doFinally updates the button itself.
            orderInteractor.unblockDriver(driver.id.toInt()).doOnComplete { orderHistoryItem.get()?.driver?.blockedTs = 0 }
        } else {
            orderInteractor.blockDriver(driver.id.toInt(), item.orderId.toInt()).doOnComplete { orderHistoryItem.get()?.driver?.blockedTs = System.currentTimeMillis() / 1000 }
        }

        compositeDisposable.add(
            action.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showWaitingDialog() }
                .doFinally {
                    hideWaitingDialog()
                    // This runs after success and failure alike. After a failure blockedTs is
                    // unchanged, so the button keeps its previous meaning.
                    buttonIsBlockDriver.set(orderHistoryItem.get()?.driver?.blockedTs == 0L)
                }
                .subscribe(
                    {},
                    {
                        Logger.e(it)
                    }
                )
        )
    }

    private fun sendOrderReview() {
        // The rating is sent truncated to an int, together with an empty comment and the selected
        // tip amount.
        compositeDisposable.add(
            orderInteractor.reviewOrder(
                orderHistoryItem.get()!!.orderId,
                orderRatingValue.get().toInt(),
                "",
                tipsSelectedValue
            ).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally {
                    waitingVisible.value = false
                }
                .subscribe(
                    {
                        // The payload is true only for a rating of five or more.
                        orderDetailsSubject.onNext(OrderReviewState.REVIEW_SUCCESS to (orderRatingValue.get().toInt() >= 5))
                    },
                    {
                        orderDetailsSubject.onNext(OrderReviewState.REVIEW_ERROR to it.localizedMessage)
                        it.printStackTrace()
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        fareUpdateDisposable.dispose()

        // This removes the forever observer added in listenToLiveFareUpdate. Otherwise
        // mainViewModel would keep calling into this cleared view model.
        mainViewModel.liveFareUpdateEvent.removeObserver(liveFareUpdateObserver)
    }
}
