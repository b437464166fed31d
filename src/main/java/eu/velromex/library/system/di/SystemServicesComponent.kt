/*
 * Declares the services that DaggerSystemServicesComponent hands out, all obtained from
 * SystemServicesModule. Callers build one component and ask it for each service.
 */
package eu.velromex.library.system.di

import dagger.Component
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation
import eu.velromex.library.system.connectivity.ConnectivityService
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.mail.MailService
import eu.velromex.library.system.push.PushNotificationsService
import eu.velromex.library.system.review.AppReviewService
import eu.velromex.library.system.rootinspector.RootInspectorService
import eu.velromex.library.system.search.SearchService
import eu.velromex.library.system.telephony.TelephonyInfoService
import eu.velromex.library.system.update.UpdateService
import javax.inject.Singleton

/**
 * Allows bindings marked as singletons in the module; the generated component caches only the
 * location service.
 */
@Singleton
@Component(modules = [SystemServicesModule::class])
interface SystemServicesComponent {

    fun getConnectivityService(): ConnectivityService

    fun getLocationService(): LocationService

    fun getTelephonyInfoService(): TelephonyInfoService

    fun getMailService(): MailService

    fun getFirebaseService(): FirebaseService

    fun getCloudStorageService(): CloudStorageService

    /**
     * Exposes the concrete storage class rather than an interface, so callers depend on that class
     * directly.
     */
    fun getLogStorage(): MinioStorageImplementation

    fun getUpdateService(): UpdateService

    fun getRootInspectorService(): RootInspectorService

    fun getAppReviewService(): AppReviewService

    fun getSearchService(): SearchService

    fun getPushNotificationsService(): PushNotificationsService
}
