/*
 * Loads the signed-in client's name and photo for display, and logs the client out. getUserDetails
 * uses the email-status request only as a trigger: once it ends, whether it succeeded or failed,
 * the cached client details fill the two observable fields the layout binds to, and then the
 * caller's callback runs. Both requests join the base class's compositeDisposable and deliver on
 * the main thread.
 */
package eu.velromex.client.main.menu.account.profile

import android.net.Uri
import androidx.core.net.toUri
import androidx.databinding.ObservableField
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.account.EmailStatus
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ProfileViewModel : BaseViewModel() {
    private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    val profilePicture = ObservableField<Uri>()
    val clientName = ObservableField<String>("")

    fun getUserDetails(callback: () -> Unit) {
        compositeDisposable.add(
            accountInteractor
                .fetchEmailStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally {
                    waitingVisible.value = false

                    // This runs in doFinally, not in the success handler, so the name and photo
                    // refresh even when the email-status request fails; the emitted status itself
                    // is ignored.
                    val clientDetails = accountInteractor.getClientDetails()
                    profilePicture.set(clientDetails.photoUrl?.toUri())
                    clientName.set(clientDetails.firstName + " " + clientDetails.lastName)
                    callback()
                }
                .subscribe({ emailStatus: EmailStatus? ->
                }, { e ->
                    Timber.e(e)
                })
        )
    }

    /**
     * The callback runs on both success and error, so the caller always continues, whatever the
     * server answered.
     */
    fun logout(callback: () -> Unit) {
        compositeDisposable.add(
            accountInteractor.clientLogout(accountInteractor.getClientDetails().identifier)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback()
                }, {
                    callback()
                })
        )
    }
}
