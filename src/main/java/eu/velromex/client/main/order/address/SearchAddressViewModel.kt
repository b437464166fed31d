/*
 * Keeps the address-search screen's two lists: favourites copied from the account interactor, and
 * recent destinations built from the last orders. getRecentAddresses loads in the background,
 * replaces recentAddresses on the main thread and then emits true on recentAddressesSubject, so
 * observers should read the list only after that signal.
 */
package eu.velromex.client.main.order.address

import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavouriteAddress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class SearchAddressViewModel : BaseViewModel() {

    private val clientAccountInteractor = VelroMexLibrary.clientAccountInteractor
    private val clientOrderInteractor = VelroMexLibrary.clientOrderInteractor

    var recentAddressesSubject: PublishSubject<Boolean> = PublishSubject.create()
    var recentAddresses = ArrayList<FavouriteAddress>()

    fun getFavouriteAddress(): ArrayList<FavouriteAddress> =
        ArrayList(clientAccountInteractor.getFavouriteAddresses())

    // Loads the destinations of the latest orders, newest first, as up to 5 recent addresses
    fun getRecentAddresses() {
        // Ten orders are asked for, and those without a destination are dropped before the cap of
        // five, so fewer can come back: ten orders with three destinations give three addresses.
        clientOrderInteractor.fetchLastOrders(10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                recentAddresses =
                    ArrayList(it.filter { recentOrder -> recentOrder.destination != null }
                        .sortedByDescending { recentOrder -> recentOrder.timeStamp }
                        .map { recentOrder ->
                            FavouriteAddress("", "", recentOrder.destination!!)
                        }.take(5))
                recentAddressesSubject.onNext(true)
            }, {
                // On failure the list is emptied, but the subject emits nothing.
                recentAddresses = arrayListOf()
                it.printStackTrace()
            }).let { compositeDisposable.add(it) }
    }


}
