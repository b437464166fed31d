/*
 * Checks the company ID typed into the bound companyId field and, if it parses as an Int, requests
 * a floating voucher for it. The result goes out on navigationSubject as a state plus an optional
 * throwable, which the fragment shows as a dialog. errorVisibility drives the inline validation
 * message.
 */
package eu.velromex.client.main.menu.corporate

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class CorporateViewModel : BaseViewModel() {
    private val clientAccountUseCase: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

    val companyId = ObservableField<String>("")
    val errorVisibility = ObservableInt(View.GONE)

    val navigationSubject: PublishSubject<Pair<CorporateState, Throwable?>> = PublishSubject.create()

    fun onRegisterCompanyClick() {
        // For example, "42" passes, while "", "abc" or "99999999999" (outside Int range) give
        // null, which shows the error and sends no request.
        if (companyId.get()
                ?.toIntOrNull() != null
        ) {
            errorVisibility.set(View.GONE)
            requestFloatingVoucher()
        } else
            errorVisibility.set(View.VISIBLE)
    }

    private fun requestFloatingVoucher() {
        compositeDisposable.add(
            clientAccountUseCase.requestFloatingVoucher(companyId.get()?.toIntOrNull() ?: 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { waitingVisible.postValue(true) }
                .doFinally { waitingVisible.postValue(false) }
                .subscribe({
                    // The field is cleared only on success, so after a failure the typed ID stays
                    // in place for correction.
                    companyId.set("")
                    navigationSubject.onNext(Pair(CorporateState.SUCCESS, null))
                }, {
                    it.printStackTrace()
                    navigationSubject.onNext(Pair(CorporateState.ERROR, it))
                })
        )
    }
}
