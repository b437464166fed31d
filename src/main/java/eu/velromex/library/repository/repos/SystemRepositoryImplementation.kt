/*
 * Gives the app one entry point to device and platform services: network and internet state, GPS
 * state, mail, app update and review, root detection, lookup data such as banks, regions,
 * companies and addresses, remote version changes, logging preferences and log upload. Most
 * methods pass their arguments straight to the matching service and return its Rx type unchanged.
 * Only the company, fleet company and address lookups convert results into repository models, and
 * log upload builds its own storage path. No state is kept here beyond the injected services and
 * settings storage.
 */
package eu.velromex.library.repository.repos

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.net.Uri

import eu.velromex.library.repository.model.logging.LoggingPrefs
import eu.velromex.library.repository.model.order.SearchAddress
import eu.velromex.library.repository.model.order.toSearchAddress
import eu.velromex.library.repository.model.order.toSearchAddressList
import eu.velromex.library.repository.model.payment.Company
import eu.velromex.library.repository.model.payment.toCompany
import eu.velromex.library.repository.model.registration.FleetCompany
import eu.velromex.library.repository.model.registration.toFleetCompany
import eu.velromex.library.storage.sharedprefs.SettingsStorage
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.connectivity.ConnectivityService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.mail.MailService
import eu.velromex.library.system.review.AppReviewService
import eu.velromex.library.system.rootinspector.RootInspectorService
import eu.velromex.library.system.search.SearchService
import eu.velromex.library.system.update.UpdateService

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Each dependency is used only by the methods in its labelled section. The CloudStorageService is
 * held as logStorageService because it is used only for log upload.
 */
class SystemRepositoryImplementation(
        private val connectivityService: ConnectivityService,
        private val locationService: LocationService,
        private val mailService: MailService,
        private val updateService: UpdateService,
        private val rootInspectorService: RootInspectorService,
        private val appReviewService: AppReviewService,
        private val firebaseService: FirebaseService,
        private val logStorageService: CloudStorageService,
        private val searchService: SearchService,
        private val settingsStorage: SettingsStorage
) : SystemRepository {

    /**
     * Network
     */
    override fun isConnectedToNetwork(): Single<Boolean> {
        // Network reachability and internet reachability are kept as separate calls, and each
        // comes as a one-shot Single or an observable stream.
        return connectivityService.isConnectedToNetwork()
    }

    override fun observeNetworkConnection(): Observable<Boolean> {
        return connectivityService.observeNetworkConnection()
    }

    override fun isConnectedToInternet(): Single<Boolean> {
        return connectivityService.isConnectedToInternet()
    }

    override fun observeInternetConnection(): Observable<Boolean> {
        return connectivityService.observeInternetConnection()
    }


    /**
     *  Location
     */
    override fun observeGpsState(): Observable<Boolean> {
        return locationService.observeGpsState()
    }

    override fun sendMail(subject: String, body: String, recipients: String): Completable {
        return mailService.sendMail(subject, body, recipients)
    }

    /**
     *  App Update
     */
    override fun checkAppUpdate(activity: Activity): Single<Boolean> {
        // Needs an Activity because the update and review services are given one to work with.
        return updateService.checkForAppUpdate(activity)
    }

    override fun requestAppReview(activity: Activity): Completable {
        return appReviewService.requestAppReview(activity)
    }

    /**
     * Utils
     */
    override fun getAllBanks(): Single<List<String>> {
        return searchService.getAllBanks()
    }

    override fun getCountries(): Single<List<String>> {
        return searchService.getCountries()
    }

    override fun getCounties(): Single<List<String>> {
        return searchService.getCounties()
    }

    override fun getCitiesByCounty(county: String): Single<List<String>> {
        return searchService.getCitiesByCounty(county)
    }

    override fun getCompanyInfo(cui: String): Single<Company> {
        // The raw lookup result is mapped to the Company model, so a failed lookup arrives as the
        // Single's error, not as an empty model.
        return searchService.getCompanyInfo(cui).map { it.toCompany() }
    }

    override fun getFleetCompany(cui: String, isRideSharing: Boolean): Single<FleetCompany> {
        // The isRideSharing flag is forwarded to the lookup, and the result is then mapped to the
        // FleetCompany model.
        return searchService.getFleetCompany(cui, isRideSharing).map { it.toFleetCompany() }
    }

    override fun searchAddress(query: String): Single<List<SearchAddress>> {
        // The whole result is converted at once into a list of SearchAddress models.
        return searchService.searchAddress(query).map { it.toSearchAddressList() }
    }

    override fun searchAddressDetails(street: String, number: String, city: String): Single<SearchAddress> {
        return searchService.searchAddressDetails(street, number, city).map { it.toSearchAddress() }
    }

    /**
     * Firebase
     */
    override fun listenForVersionChange(): Observable<Triple<Int, String, Boolean>> {
        // The Triple is returned exactly as the service gives it, with no mapping.
        return firebaseService.listenForVersionChange()
    }

    /**
     * Root detection
     */
    override fun evaluateRoot(magiskPresent: Boolean): Single<Boolean> {
        // The Magisk flag comes from the caller and is passed into the asynchronous check.
        return rootInspectorService.checkRootPresent(magiskPresent)
    }

    override fun phoneIsRooted(): Boolean {
        // The blocking variant of the root check runs on the calling thread.
        return rootInspectorService.checkRootPresentSync()
    }

    override fun downloadAndInstallApk(context: Context, url: String, requestTitle: String, requestDescription: String) {
        // Nothing is returned, so the caller gets no completion or error signal from this method.
        updateService.downloadAndInstallApk(context, url, requestTitle, requestDescription)
    }

    override fun downloadApk(context: Context, url: String, requestTitle: String, requestDescription: String, receiver: BroadcastReceiver) {
        // The caller's BroadcastReceiver is handed to the update service.
        updateService.downloadApk(context, url, requestTitle, requestDescription, receiver)
    }

    /**
     * Logging
     */
    override fun getLoggingPrefs(): LoggingPrefs {
        return settingsStorage.readLoggingPrefs()
    }

    override fun updateLoggingPrefs(periodicUpload: Boolean?, uploadInterval: Int?, minutesFromLastUpload: Int?) {
        // Null arguments are passed to storage as they are; how storage treats each null is
        // decided there.
        return settingsStorage.updateLoggingPrefs(periodicUpload, uploadInterval, minutesFromLastUpload)
    }

    override fun uploadLogsToStorage(fileUri: Uri, fileName: String, userId: Long, logType: CloudStorageService.FileType): Completable {
        // Logs are grouped under a folder named by the user id; for example, userId 42 and
        // fileName "app.log" give the path "42/app.log".
        val filePath = "$userId/$fileName"
        // The upload's result value is dropped, so callers only learn whether the upload completed
        // or failed.
        return logStorageService.uploadFile(fileUri, logType, filePath).ignoreElement()
    }
}
