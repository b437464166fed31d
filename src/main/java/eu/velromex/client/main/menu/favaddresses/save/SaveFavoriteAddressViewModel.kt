/*
 * Checks that a favourite-address alias is not blank, then either renames an existing favourite or
 * saves a new one through the client account use case, and passes the alias to the caller's
 * callback. The layout fills the alias, old alias and address fields. errorVisibility shows the
 * blank-alias error, and waitingVisible is true while the request runs.
 */
package eu.velromex.client.main.menu.favaddresses.save

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class SaveFavoriteAddressViewModel : BaseViewModel() {

    val address = ObservableField<Address>()
    val addressAlias = ObservableField("")
    val oldAlias = ObservableField("")
    val errorVisibility = ObservableInt(View.GONE)
    private val clientAccountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    fun onSaveAddressClick(isEditMode: Boolean, callback: (String?) -> Unit) {
        // A null, empty or whitespace-only alias only shows the error, and no request is made.
        if (addressAlias.get().isNullOrBlank()) {
            errorVisibility.set(View.VISIBLE)
        } else {
            errorVisibility.set(View.GONE)
            (if (isEditMode) {
                // Edit mode renames by alias: oldAlias selects the entry, and the address field is
                // not read.
                clientAccountInteractor.updateFavoriteAddress(oldAlias.get() ?: "", addressAlias.get() ?: "")
            } else {
                // A new save reads address with !!, so the address must be set before this runs in
                // non-edit mode.
                clientAccountInteractor.saveFavoriteAddress(addressAlias.get() ?: "",
                    address.get()!!)
            })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.setValue(true) }
                .doFinally { waitingVisible.setValue(false) }
                .subscribe(Action { callback(addressAlias.get()) }, Consumer { Timber.e(it) })
                .apply  { compositeDisposable.add(this) }
        }
    }

}
