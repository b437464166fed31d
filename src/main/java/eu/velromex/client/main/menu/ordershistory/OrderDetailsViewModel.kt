/*
 * Backs an order-details screen. Setting orderHistoryItem fires a callback that derives the rating
 * visibility, enabled state, starting stars and tip eligibility. User actions choose a tip and
 * submit a rating through ClientOrderUseCase. A waypoint fetch builds a Google Static Maps URL.
 * Results reach the view as OrderReviewState-tagged pairs on orderDetailsSubject, and both
 * subscriptions are held in compositeDisposable.
 */
package eu.velromex.client.main.menu.ordershistory

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.client.utils.canBeRated
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.history.OrderHistoryItem
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.repository.model.payment.VoucherType
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class OrderDetailsViewModel : BaseViewModel() {
    private val orderInteractor: ClientOrderUseCase = VelroMexLibrary.getClientOrderInteractor()
    /**
     * A PublishSubject delivers only to observers subscribed when an event is emitted; the payload
     * is null, a Boolean or a String depending on the state.
     */
    val orderDetailsSubject = PublishSubject.create<Pair<OrderReviewState, Any?>>()
    val orderHistoryItem = ObservableField<OrderHistoryItem>()
    val orderRateDisabled = ObservableBoolean(false)
    val orderRateVisible = ObservableBoolean(false)
    val orderRatingValue = ObservableFloat(5f)
    val orderTipsAllowed = ObservableBoolean(false)
    /**
     * -1 means no tip is chosen; otherwise it is an index into tipsValues.
     */
    val tipsSelectedIndex = ObservableInt(-1)
    private val tipsValues: List<Int> = listOf(3, 5, 7, 10)
    /**
     * Tip amount sent with the review; 0 when no tip is selected.
     */
    private var tipsSelectedValue: Int = 0

    init {
        orderHistoryItem.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                orderHistoryItem.get()?.run {
                    // A rated or unrateable order is shown read-only, an unrated rateable one is
                    // editable, and an unrated unrateable one is hidden.
                    orderRateDisabled.set(rating != null || !canBeRated(state))
                    orderRateVisible.set(rating != null || canBeRated(state))
                    // Unrated orders start at 5 stars.
                    orderRatingValue.set(rating?.toFloat() ?: 5f)
                    // Tips are offered for card payments or when a floating voucher is attached.
                    orderTipsAllowed.set(paymentType == PaymentType.Card || voucher != null && voucher?.type == VoucherType.Floating)
                }
            }
        })
        orderRatingValue.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Rounds fractional ratings up to whole stars and raises anything below 1 to 1,
                // e.g. 3.5 becomes 4 and 0 becomes 1.
                if (orderRatingValue.get().rem(10f) != 0f) orderRatingValue.set(Math.ceil(orderRatingValue.get().toDouble()).toFloat())
                if (orderRatingValue.get() < 1f) orderRatingValue.set(1f)
            }
        })
    }

    fun ratingClick() {
        // This event carries a null payload.
        if (orderRatingValue.get() < 1f) orderDetailsSubject.onNext(Pair(OrderReviewState.RATING_NOT_VALID, null))
        else sendOrderReview()
    }

    /**
     * The index must be 0..3 to match tipsValues; tapping the selected index again clears it, e.g.
     * tapping 1 twice gives 5, then 0.
     */
    fun tipsClick(index: Int) {
        // if position is already selected un-select it
        tipsSelectedValue = if (tipsSelectedIndex.get() == index) {
            tipsSelectedIndex.set(-1)
            0
        } else {
            tipsSelectedIndex.set(index)
            tipsValues[index]
        }
    }

    /**
     * Requires orderHistoryItem to be set; width and height form the size parameter.
     */
    fun getStaticMapUrl(width: Int, height: Int) {
        compositeDisposable.add(orderInteractor
                .fetchOrderWayPoints(orderHistoryItem.get()!!.orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wayPointsList ->
                    val pickup = orderHistoryItem.get()?.pickup?.let { Pair(it.lat, it.long) }
                    val wayPoints = wayPointsList.map { Pair(it.latitude, it.longitude) }
                    val dest = orderHistoryItem.get()?.destination?.let { Pair(it.lat, it.long) }
                    // Keeps travel order from pickup through waypoints to destination; missing
                    // points and points with a zero latitude or longitude are dropped, since their
                    // product is 0.
                    val allWayPoints = (listOf(pickup) + wayPoints + listOf(dest))
                            .filter { it != null && it.first * it.second != 0.0 }
                    // Style prefix followed by pipe-joined coordinates, e.g.
                    // color:0x151a2d|weight:3|52.1,21.0|52.2,21.1.
                    val path = allWayPoints.joinToString("|", "color:0x151a2d|weight:3|") {
                        "${it!!.first},${it.second}"
                    }
                    // P marks the first kept point and a red D marks the last; if only one point
                    // remains, both markers sit on it.
                    val markers = listOf(
                            Triple(allWayPoints.first(), "0x1fc39b", "P"),
                            Triple(allWayPoints.last(), "red", "D")
                    ).joinToString("") {
                        "&markers=color:${it.second}|label:${it.third}|${it.first!!.first}, ${it.first!!.second}"
                    }
                    val url = "https://maps.googleapis.com/maps/api/staticmap?" +
                            "path=$path" +
                            "&size=${width}x$height" +
                            markers +
                            "&scale=2" +
                            "&key="
                    // The payload is the URL string.
                    orderDetailsSubject.onNext(Pair(OrderReviewState.WAY_POINTS_URL, url))
                }, {
                    // Failures are only logged, and no event is emitted.
                    it.printStackTrace()
                }))
    }

    private fun sendOrderReview() {
        // Sends the rating truncated to Int with the current tip, showing the shared waiting
        // indicator while the request runs.
        compositeDisposable.add(orderInteractor
                .reviewOrder(orderHistoryItem.get()!!.orderId, orderRatingValue.get().toInt(), tip = tipsSelectedValue)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({
                    // The payload is true only for a 5-star rating, e.g. 4 gives false.
                    orderDetailsSubject.onNext(Pair(OrderReviewState.REVIEW_SUCCESS, orderRatingValue.get().toInt() >= 5))
                }, {
                    // The payload is the error's localized message, which may be null.
                    orderDetailsSubject.onNext(Pair(OrderReviewState.REVIEW_ERROR, it.localizedMessage))
                    it.printStackTrace()
                }))
    }
}
