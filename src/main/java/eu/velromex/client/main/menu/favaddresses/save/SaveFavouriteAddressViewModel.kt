/*
 * Holds the form state for naming a favourite address and turns button clicks into events. Saving
 * needs a non-blank name, then builds a FavouriteAddress, passes it to the account use case, and
 * emits CLICK_SAVE on the subject that the fragment listens to.
 */
package eu.velromex.client.main.menu.favaddresses.save

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.FavouriteAddress
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.subjects.PublishSubject

class SaveFavouriteAddressViewModel : BaseViewModel() {

    private val clientAccountInteractor: ClientAccountUseCase = VelroMexLibrary.clientAccountInteractor

    val address = ObservableField<Address>()
    val addressName = ObservableField("")

    var notes = ObservableField("")

    /**
     * A PublishSubject keeps no past values, so any event emitted before the fragment subscribes
     * is lost.
     */
    val saveAddressSubject = PublishSubject.create<SaveAddressState>()
    val errorVisibility = ObservableInt(View.GONE)

    fun onCloseClick() {
        saveAddressSubject.onNext(SaveAddressState.CLICK_CLOSE)
    }

    fun onSaveAddressClick() {
        // For example, a name of three spaces counts as blank, so the error is shown and nothing
        // is saved.
        if (!addressName.get().isNullOrBlank()) {
            errorVisibility.set(View.GONE)
            val newFavouriteAddress = FavouriteAddress(
                addressName.get() ?: "",
                notes.get() ?: "",
                address.get()!!
            )
            clientAccountInteractor.saveFavouriteAddress(newFavouriteAddress)
            // This is emitted as soon as the save call returns, with no result from it checked.
            saveAddressSubject.onNext(SaveAddressState.CLICK_SAVE)
        } else {
            errorVisibility.set(View.VISIBLE)
        }
    }
}
