/*
 * Loads favourite addresses from the shared client account interactor into an adapter and records
 * whether the list is empty. Loading runs once at construction and again after each delete,
 * replacing the adapter's contents each time.
 */
package eu.velromex.client.main.menu.favaddresses

import androidx.databinding.ObservableBoolean
import eu.velromex.client.BaseViewModel
import eu.velromex.client.adapter.FavouriteAddressesAdapter
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavouriteAddress
import eu.velromex.library.usecase.usecases.ClientAccountUseCase

class FavouriteAddressesViewModel : BaseViewModel() {

    private val clientAccountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    val favAddressesAdapter = FavouriteAddressesAdapter()
    val listEmpty = ObservableBoolean(false)

    init {
        getFavAddresses()
    }

    private fun getFavAddresses() {
        favAddressesAdapter.apply {
            // Clearing first keeps a reload from duplicating rows already shown.
            clearItems()
            addItems(clientAccountInteractor.favouriteAddresses)
        }
        // Set after the refill, so it reflects the current item count.
        listEmpty.set(favAddressesAdapter.itemCount == 0)
    }

    fun deleteAddress(address: FavouriteAddress) {
        clientAccountInteractor.deleteFavouriteAddress(address)
        getFavAddresses()
    }
}
