/*
 * Declares the Dagger bindings for the library's system services, each built from the
 * VelroMexConfig given to the module's constructor. Only the location service is scoped as a
 * singleton. Every other provider is unscoped, so Dagger calls it again and builds a fresh
 * instance for each injection. The location binding also picks its implementation at runtime from
 * a config flag and the state of Google Play services.
 */
package eu.velromex.library.system.di

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.cloudstorage.FirebaseStorageImplementation
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation
import eu.velromex.library.system.connectivity.ConnectivityService
import eu.velromex.library.system.connectivity.ConnectivityServiceImplementation
import eu.velromex.library.system.firebase.FirebaseService
import eu.velromex.library.system.firebase.FirebaseServiceImplementation
import eu.velromex.library.system.location.FusedLocationServiceImplementation
import eu.velromex.library.system.location.LocationService
import eu.velromex.library.system.location.LocationServiceImplementation
import eu.velromex.library.system.mail.MailService
import eu.velromex.library.system.mail.MailServiceImplementation
import eu.velromex.library.system.push.PushNotificationsService
import eu.velromex.library.system.push.PushNotificationsServiceImplementation
import eu.velromex.library.system.review.AppReviewService
import eu.velromex.library.system.review.AppReviewServiceImplementation
import eu.velromex.library.system.rootinspector.RootInspectorService
import eu.velromex.library.system.rootinspector.RootInspectorServiceImplementation
import eu.velromex.library.system.search.SearchService
import eu.velromex.library.system.search.SearchServiceImplementation
import eu.velromex.library.system.telephony.TelephonyInfoService
import eu.velromex.library.system.telephony.TelephonyInfoServiceImplementation
import eu.velromex.library.system.update.UpdateService
import eu.velromex.library.system.update.UpdateServiceImplementation
import javax.inject.Singleton

/**
 * Every service is built from this one VelroMexConfig, using either its context or the whole config.
 */
@Module
class SystemServicesModule(
    private val velroMexConfig: VelroMexConfig
){
    /**
     * Unscoped, so each consumer gets its own instance; the class holds nothing but the context,
     * so separate instances behave alike.
     */
    @Provides
    fun providesConnectivityService(): ConnectivityService = ConnectivityServiceImplementation(velroMexConfig.context)

    @Provides
    @Singleton
    fun providesLocationService(): LocationService {
        // The choice is made once, when the singleton is first built. The fused client is used
        // only when the flag is on and isGooglePlayServicesAvailable returns SUCCESS. Any other
        // result, such as Play services being missing, disabled or out of date, falls back to
        // LocationServiceImplementation, as does a false flag.
        return if(velroMexConfig.useFusedLocationApi) {
            when(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(velroMexConfig.context)){
                ConnectionResult.SUCCESS -> FusedLocationServiceImplementation(velroMexConfig.context)
                else -> LocationServiceImplementation(velroMexConfig.context)
            }
        } else {
            LocationServiceImplementation(velroMexConfig.context)
        }
    }

    @Provides
    fun providesTelephonyInfoService(): TelephonyInfoService = TelephonyInfoServiceImplementation(velroMexConfig.context)

    @Provides
    fun providesMailService():MailService = MailServiceImplementation(velroMexConfig)

    @Provides
    fun providesFirebaseService():FirebaseService = FirebaseServiceImplementation(velroMexConfig)

    /**
     * Bound under the CloudStorageService interface. providesFileStorage below binds the same
     * class under its concrete type, so the two keys give separate instances.
     */
    @Provides
    fun provideCloudStorageService(): CloudStorageService = FirebaseStorageImplementation(velroMexConfig)

    /**
     * With no declared return type, Dagger binds this under the inferred type
     * MinioStorageImplementation, so consumers must inject that concrete class rather than an
     * interface.
     */
    @Provides
    fun providesLogStorage() = MinioStorageImplementation(velroMexConfig)

    /**
     * Bound under the concrete FirebaseStorageImplementation key, separate from the
     * CloudStorageService binding above.
     */
    @Provides
    fun providesFileStorage() = FirebaseStorageImplementation(velroMexConfig)

    @Provides
    fun providesUpdateService(): UpdateService = UpdateServiceImplementation(velroMexConfig.context)

    @Provides
    fun providesRootInspectorService():RootInspectorService = RootInspectorServiceImplementation(velroMexConfig.context)

    @Provides
    fun providesAppReviewService(): AppReviewService = AppReviewServiceImplementation(velroMexConfig.context)

    @Provides
    fun providesSearchService(): SearchService = SearchServiceImplementation(velroMexConfig)

    @Provides
    fun providesPushNotificationsService(): PushNotificationsService = PushNotificationsServiceImplementation(velroMexConfig.context)
}
