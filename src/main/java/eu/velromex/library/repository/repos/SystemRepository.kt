/*
 * Declares device and system services: network, internet and GPS state, mail, app update and
 * review, and lookup lists. It also covers company and address search, version changes, root
 * checks, APK download and log upload. Connectivity comes in pairs: a Single for a one-off check
 * and an Observable for changes. A few calls are synchronous, such as phoneIsRooted, the APK
 * downloads and the logging preferences.
 */
package eu.velromex.library.repository.repos

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.net.Uri
import eu.velromex.library.repository.model.logging.LoggingPrefs
import eu.velromex.library.repository.model.order.SearchAddress
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.registration.FleetCompany
import eu.velromex.library.system.cloudstorage.CloudStorageService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SystemRepository {

    fun isConnectedToNetwork(): Single<Boolean>

    fun observeNetworkConnection(): Observable<Boolean>

    fun isConnectedToInternet(): Single<Boolean>

    fun observeInternetConnection(): Observable<Boolean>

    fun observeGpsState(): Observable<Boolean>

    fun sendMail(subject: String, body: String, recipients: String): Completable

    fun checkAppUpdate(activity: Activity): Single<Boolean>

    fun requestAppReview(activity: Activity): Completable

    fun getAllBanks(): Single<List<String>>

    fun getCountries(): Single<List<String>>

    fun getCounties(): Single<List<String>>

    fun getCitiesByCounty(county: String): Single<List<String>>

    fun getCompanyInfo(cui: String): Single<Company>

    fun getFleetCompany(cui: String, isRideSharing: Boolean): Single<FleetCompany>

    fun searchAddress(query: String): Single<List<SearchAddress>>

    fun searchAddressDetails(street: String, number: String, city: String): Single<SearchAddress>

    fun listenForVersionChange(): Observable<Triple<Int, String, Boolean>>

    /**
     * evaluateRoot answers asynchronously from a magiskPresent flag, while phoneIsRooted answers
     * synchronously with no input.
     */
    fun evaluateRoot(magiskPresent: Boolean): Single<Boolean>

    fun phoneIsRooted(): Boolean

    /**
     * Neither download call returns a value, and only downloadApk takes a BroadcastReceiver from
     * the caller.
     */
    fun downloadAndInstallApk(context: Context, url: String, requestTitle: String, requestDescription: String)

    fun downloadApk(context: Context, url: String, requestTitle: String, requestDescription: String, receiver: BroadcastReceiver)

    fun getLoggingPrefs(): LoggingPrefs

    /**
     * All three arguments are nullable.
     */
    fun updateLoggingPrefs(periodicUpload: Boolean?, uploadInterval: Int?, minutesFromLastUpload: Int?)

    fun uploadLogsToStorage(fileUri: Uri, fileName: String, userId: Long, logType: CloudStorageService.FileType): Completable
}

