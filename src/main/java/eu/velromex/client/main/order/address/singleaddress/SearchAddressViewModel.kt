/*
 * Loads data for the address search screen through library interactors and delivers each result on
 * the Android main thread, keeping every subscription in compositeDisposable. Favorites and the
 * last known location go back through callbacks. Recent addresses are stored in recentAddresses
 * and announced by pushing true onto recentAddressesSubject, so observers should read the field
 * after that signal.
 */
package eu.velromex.client.main.order.address.singleaddress

import android.content.Context
import android.location.Location

import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.system.logging.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class SearchAddressViewModel : BaseViewModel() {

    private val clientAccountInteractor = VelroMexLibrary.clientAccountInteractor
    private val clientOrderInteractor = VelroMexLibrary.clientOrderInteractor
    /**
     * Replaced as a whole on each fetch rather than mutated in place.
     */
    var recentAddresses = arrayListOf<FavoriteAddress>()
    /**
     * A PublishSubject does not replay, so an observer that subscribes after the emission misses
     * it and must read recentAddresses directly.
     */
    var recentAddressesSubject: PublishSubject<Boolean> = PublishSubject.create()

    fun getFavoriteAddress(callback: (List<FavoriteAddress>) -> Unit) {
        compositeDisposable.add(clientAccountInteractor.fetchFavoriteAddresses()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { details -> callback.invoke(details) },
                { error ->
                    Logger.e(error)
                    // Errors are logged and turned into an empty list, so the caller cannot tell a
                    // failure from having no favorites.
                    callback.invoke(listOf())
                }
            ))
    }

    fun getRecentAddressesList() {
        // Orders without a destination are dropped and the rest are sorted newest first by
        // timeStamp, each wrapped as a FavoriteAddress with two empty strings; for example, five
        // orders with one lacking a destination give four entries.
        compositeDisposable.add(clientOrderInteractor.fetchLastOrders(5)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { last5Orders ->
                    recentAddresses = last5Orders.filter {e -> e.destination != null }
                        .sortedByDescending {e -> e.timeStamp }
                        .map {e -> FavoriteAddress("", "", e.destination!!) }
                        .let { ArrayList(it) }
                    recentAddressesSubject.onNext(true)
                },
                { error ->
                    recentAddresses = ArrayList()
                    // On failure the list is emptied but no signal is sent, so observers keep what
                    // they last showed.
                    error.printStackTrace()
                }
            ))
    }

    fun getLastKnownLocation(context: Context, callback: (Location?) -> Unit) {
        compositeDisposable.add(clientOrderInteractor.getLastKnownLocation(context)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { location ->
                    callback.invoke(location)
                },
                {
                    // Any error is reported as a null location, the same as having no location.
                    callback.invoke(null)
                }
            ))
    }
}
