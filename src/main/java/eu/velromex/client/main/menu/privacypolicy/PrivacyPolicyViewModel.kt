/*
 * Holds the privacy policy screen's accept and button flags. It exposes device connectivity as a
 * stream of booleans subscribed on the io scheduler, so callers choose the thread they observe on.
 */
package eu.velromex.client.main.menu.privacypolicy

import androidx.lifecycle.MutableLiveData
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import eu.velromex.client.BaseViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PrivacyPolicyViewModel : BaseViewModel() {
    val canAcceptTerms = MutableLiveData(false)
    val termsBtnEnabled = MutableLiveData(true)

    fun observeInternetConnection(): Observable<Boolean> =
        ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io())
}
