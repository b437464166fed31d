/*
 * Reports connectivity through ReactiveNetwork as booleans of two kinds. The network methods check
 * whether a network link is in the CONNECTED state, and the internet methods check whether the
 * internet can actually be reached. Every stream does its work on the io scheduler and delivers
 * results on the Android main thread, so subscribers can update UI directly.
 */
package eu.velromex.library.system.connectivity

import android.content.Context
import android.net.NetworkInfo
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConnectivityServiceImplementation(
    private val context: Context
) : ConnectivityService{
    override fun isConnectedToNetwork(): Single<Boolean> {
        // Takes only the first connectivity state emitted, then completes; if the source ends with
        // nothing, firstOrError signals an error instead.
        return ReactiveNetwork.observeNetworkConnectivity(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { connectivity -> connectivity.state() == NetworkInfo.State.CONNECTED }
            .firstOrError()
    }

    override fun observeNetworkConnection(): Observable<Boolean> {
        return ReactiveNetwork.observeNetworkConnectivity(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { connectivity -> connectivity.state() == NetworkInfo.State.CONNECTED }
            .distinctUntilChanged()
    }

    override fun isConnectedToInternet(): Single<Boolean> {
        return ReactiveNetwork.checkInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeInternetConnection(): Observable<Boolean> {
        return ReactiveNetwork.observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
    }
}
