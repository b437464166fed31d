/*
 * Sends the account-deletion request through the library's client account interactor and passes
 * the outcome to callbacks on the main thread. waitingVisible stays true from subscription until
 * the stream ends, whether it succeeds or fails.
 */
package eu.velromex.client.main.menu.account.delete

import eu.velromex.client.BaseViewModel
import eu.velromex.client.ClientApplication
import eu.velromex.library.di.VelroMexLibrary
import io.reactivex.android.schedulers.AndroidSchedulers

class DeleteAccountViewModel : BaseViewModel() {
    private val clientInteractor = VelroMexLibrary.clientAccountInteractor
    private var reasons = ""

    /**
     * Read from the interactor on every access rather than cached.
     */
    val clientPhone: String?
        get() = clientInteractor.getClientDetails().phone

    fun deleteAccount(reasons: String, onSuccess: (Int) -> Unit, onError: (Throwable) -> Unit) {
        this.reasons = reasons
        // Kept in compositeDisposable alongside the view model's other subscriptions.
        compositeDisposable.add(
            clientInteractor
                .deleteClient(
                    flavor = "VelroMex",
                    engineeringMode = ClientApplication.instance
                        .readServerConfig().engineeringMode
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.value = true }
                .doFinally { waitingVisible.value = false }
                .subscribe({
                    // A missing code becomes 0, which the fragment passes on as the deletion
                    // request id.
                    onSuccess(it.code ?: 0)
                }, {
                    onError(it)
                })
        )
    }
}
