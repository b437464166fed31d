/*
 * Holds the terms screen's accept, button and loading flags, which start as not acceptable,
 * enabled and loading. It exposes connectivity as a boolean stream subscribed on the io scheduler.
 */
package eu.velromex.client.main.menu.termsconds

import androidx.lifecycle.MutableLiveData
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import eu.velromex.client.BaseViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TermsConditionsViewModel : BaseViewModel() {
    val canAcceptTerms = MutableLiveData(false)
    val termsBtnEnabled = MutableLiveData(true)
    val isLoading = MutableLiveData(true)

    fun observeInternetConnection(): Observable<Boolean> =
        ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io())
}
