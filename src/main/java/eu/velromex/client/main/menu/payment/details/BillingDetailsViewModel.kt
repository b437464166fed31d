/*
 * Loads and holds the user's billing info and supplies the country, county and city lists for the
 * billing forms. fetchBillingInfo publishes its result through the billingInfo LiveData and
 * toggles waitingVisible, while the list loaders report through caller-supplied SingleCallbacks.
 * Countries and counties are kept in memory after the first successful load and served from there
 * until resetCaches clears them, but cities are requested again for each county on every call.
 * Every subscription observes on the main thread and is added to compositeDisposable, and
 * detailsSaved relays a save outcome to listeners on billingSaveResponse.
 */
package eu.velromex.client.main.menu.payment.details

import androidx.lifecycle.MutableLiveData
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.BillingInfo
import eu.velromex.library.repository.model.account.SaveBillingInfoStatus
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.utils.SingleCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class BillingDetailsViewModel: BaseViewModel() {
    private val accountInteractor = VelroMexLibrary.clientAccountInteractor
    private val systemInteractor = VelroMexLibrary.systemServicesInteractor

    val billingInfo = MutableLiveData<BillingInfo>()
    /**
     * A PublishSubject does not replay, so only observers already subscribed when detailsSaved
     * runs receive the status.
     */
    val billingSaveResponse = PublishSubject.create<SaveBillingInfoStatus>()
    /**
     * An empty list counts as not loaded yet, so a load that returned no items is requested again
     * on the next call.
     */
    private var cachedCountries = mutableListOf<String>()
    private var cachedCounties = mutableListOf<String>()

    fun resetCaches() {
        cachedCounties.clear()
        cachedCountries.clear()
        // Observers of billingInfo see null until the next fetchBillingInfo succeeds.
        billingInfo.value = null
    }

    fun fetchBillingInfo() {
        accountInteractor.fetchBillingInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{ waitingVisible.value = true }
            .doFinally { waitingVisible.value = false }
            .subscribe({
                billingInfo.value = it
            }) {
                // On error billingInfo keeps its previous value and the failure is only logged.
                Logger.e(it)
            }
            .apply { compositeDisposable.add(this) }
    }

    fun fetchCountries(singleCallbacks: SingleCallbacks<List<String>>) {
        val singleObservable = when {
            // toList hands callers a copy, so changes they make to the delivered list cannot reach
            // the cache.
            cachedCountries.isNotEmpty() -> Single.just(cachedCountries.toList())
            else -> systemInteractor.getCountries()
        }
        singleObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { singleCallbacks.onSubscribe?.invoke() }
            .doFinally { singleCallbacks.onFinally?.invoke() }
            .subscribe({
                // On a cache hit this stores a fresh copy of the same items, so the cached
                // contents do not change.
                cachedCountries = it.toMutableList()
                singleCallbacks.onSuccess?.invoke(it)
            }) { singleCallbacks.onError?.invoke(it) }
            .apply { compositeDisposable.add(this) }
    }

    fun fetchCounties(singleCallbacks: SingleCallbacks<List<String>>) {
        val singleObservable = when {
            cachedCounties.isNotEmpty() -> Single.just(cachedCounties.toList())
            else -> systemInteractor.getCounties()
        }
        singleObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { singleCallbacks.onSubscribe?.invoke() }
            .doFinally { singleCallbacks.onFinally?.invoke() }
            .subscribe({
                cachedCounties = it.toMutableList()
                singleCallbacks.onSuccess?.invoke(it)
            }) { singleCallbacks.onError?.invoke(it) }
            .apply { compositeDisposable.add(this) }
    }

    /**
     * Cities are not cached, so each call queries the interactor for the given county.
     */
    fun fetchCities(county: String, singleCallbacks: SingleCallbacks<List<String>>) {
        systemInteractor.getCitiesByCounty(county)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { singleCallbacks.onSubscribe?.invoke() }
            .doFinally { singleCallbacks.onFinally?.invoke() }
            .subscribe({
                singleCallbacks.onSuccess?.invoke(it)
            }) { singleCallbacks.onError?.invoke(it) }
            .apply { compositeDisposable.add(this) }
    }


    fun detailsSaved(status: SaveBillingInfoStatus) {
        billingSaveResponse.onNext(status)
    }
}
