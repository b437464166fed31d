package eu.velromex.library.system.connectivity

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Reports connectivity two ways: each check once as a Single, or as an Observable stream of
 * Boolean values.
 */
interface ConnectivityService {
    fun isConnectedToNetwork(): Single<Boolean>
    fun observeNetworkConnection(): Observable<Boolean>
    fun isConnectedToInternet(): Single<Boolean>
    fun observeInternetConnection(): Observable<Boolean>
}
