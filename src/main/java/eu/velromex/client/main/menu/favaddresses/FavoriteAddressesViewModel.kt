/*
 * Loads the client's favorite addresses, pads them into a fixed layout and hands the result to
 * favAddressesAdapter, and the first load starts from init. Every request is added to
 * compositeDisposable, is observed on the main thread, and sets waitingVisible for as long as it
 * runs. deleteAddress and saveAddress reload the list from their doFinally, so the adapter is
 * refilled after each change.
 */
package eu.velromex.client.main.menu.favaddresses

import androidx.databinding.ObservableBoolean

import eu.velromex.client.BaseViewModel
import eu.velromex.client.adapter.FavoriteAddressesAdapter
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavoriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.system.logging.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

class FavoriteAddressesViewModel : BaseViewModel() {

    private val clientAccountInteractor = VelroMexLibrary.clientAccountInteractor
    val favAddressesAdapter = FavoriteAddressesAdapter()
    val listEmpty = ObservableBoolean(false)

    init {
        getFavAddresses()
    }

    fun getFavAddresses() {
        compositeDisposable.add(
            clientAccountInteractor.fetchFavoriteAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe(
                    { items ->
                        // Home and work placeholders are always shown first, the add entry last
                        val finalList = items.toMutableList()
                        // A missing home entry is inserted at index 0 and a missing work entry at
                        // index 1. The add entry is always appended at the end.
                        if (finalList.find { it.alias == HOME_ALIAS } == null)
                            finalList.add(0, FavoriteAddress(HOME_ALIAS, "", Address.emptyAddress()))
                        if (finalList.find { it.alias == WORK_ALIAS } == null)
                            finalList.add(1, FavoriteAddress(WORK_ALIAS, "", Address.emptyAddress()))
                        finalList.add(FavoriteAddress(ADD_ALIAS, "", Address.emptyAddress()))
                        // compareBy puts false before true, so home sorts to (false, true) and
                        // work to (true, false) ahead of all others. The stable sort keeps the
                        // rest in order, with add last. Example: [X, work] becomes [home, X, work,
                        // add] and then [home, work, X, add].
                        val listToShow = finalList.sortedWith(
                            compareBy(
                                { it.alias != HOME_ALIAS },
                                { it.alias != WORK_ALIAS }
                            )
                        )
                        favAddressesAdapter.addItems(listToShow)
                        listEmpty.set(favAddressesAdapter.itemCount == 0)
                    },
                    { Logger.e(it) }
                )
        )


    }

    fun deleteAddress(address: FavoriteAddress) {
        compositeDisposable.add(
            clientAccountInteractor.deleteFavoriteAddress(address.alias)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally {
                    waitingVisible.value = false
                    // doFinally runs after success or error, so the list is reloaded whichever way
                    // the delete ends.
                    getFavAddresses()
                }
                .subscribe({}, { Logger.e(it) })
        )
    }

    fun saveAddress(alias: String, address: Address, isEdit: Boolean) {
        compositeDisposable.add(
            (if (isEdit) {
                // isEdit picks update over save for the alias, and both paths share the same
                // waiting and reload handling.
                clientAccountInteractor.updateFavoriteAddress(alias, address = address)
            } else {
                clientAccountInteractor.saveFavoriteAddress(alias, address)
            })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally {
                    waitingVisible.value = false
                    getFavAddresses()
                }
                .subscribe({}, { Logger.e(it) })
        )
    }

    companion object {
        /**
         * These alias values mark placeholder rows. A stored address that carries one of them
         * fills the home or work slot instead of a placeholder.
         */
        const val HOME_ALIAS = "~`home`~"
        const val WORK_ALIAS = "~`work`~"
        const val ADD_ALIAS = "~`add`~"
    }
}
