/*
 * Binds each repository interface to its implementation by constructing the implementation from
 * services the component's dependencies supply. The module instance carries the VelroMexConfig,
 * and only the client and driver account repositories receive it. Dagger matches parameters by
 * type. A provider's parameter order therefore fixes the order in which DaggerRepositoryComponent
 * passes arguments, and each body then maps them into its constructor's own order.
 */
package eu.velromex.library.repository.di

import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.service.AdvertiseService
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.network.service.ClientTransferService
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.network.service.DriverTransferService
import eu.velromex.library.repository.repos.AdvertiseRepository
import eu.velromex.library.repository.repos.AdvertiseRepositoryImplementation
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientAccountRepositoryImplementation
import eu.velromex.library.repository.repos.ClientOrderRepository
import eu.velromex.library.repository.repos.ClientOrderRepositoryImplementation
import eu.velromex.library.repository.repos.ClientTransferRepository
import eu.velromex.library.repository.repos.ClientTransferRepositoryImplementation
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverAccountRepositoryImplementation
import eu.velromex.library.repository.repos.DriverOrderRepository
import eu.velromex.library.repository.repos.DriverOrderRepositoryImplementation
import eu.velromex.library.repository.repos.DriverTransferRepository
import eu.velromex.library.repository.repos.DriverTransferRepositoryImplementation
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.repository.repos.SystemRepositoryImplementation
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.storage.sharedprefs.SettingsStorage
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

/**
 * Repositories are unscoped: each one is a new wrapper over the shared network services and storage.
 */
@Module
class RepositoryModule(private val velroMexConfig: VelroMexConfig) {

    /**
     * The return type is the interface, so callers of getAdvertiseRepository see only
     * AdvertiseRepository and never the implementation class.
     */
    @Provides
    fun providesAdvertiseRepository(
        advertiseService: AdvertiseService, locationService: LocationService, telephonyInfoService: TelephonyInfoService
    ): AdvertiseRepository = AdvertiseRepositoryImplementation(advertiseService, locationService, telephonyInfoService)

    /**
     * The config leads the constructor call although it is not a parameter. The two storage
     * parameters differ in type, the concrete MinioStorageImplementation and the
     * CloudStorageService interface, so each is filled from its own binding.
     */
    @Provides
    fun providesClientAccountRepository(
        clientAccountService: ClientAccountService, storage: ClientAccountStorage, firebaseService: FirebaseService,
        logStorageService: MinioStorageImplementation, cloudStorageService: CloudStorageService,
        pushNotificationsService: PushNotificationsService
    ): ClientAccountRepository = ClientAccountRepositoryImplementation(
        velroMexConfig, clientAccountService, storage, firebaseService, logStorageService, cloudStorageService, pushNotificationsService
    )

    /**
     * Client orders read the client account storage, the same type the client account and transfer
     * providers take.
     */
    @Provides
    fun providesClientOrderRepository(
        clientOrderService: ClientOrderService, storage: ClientAccountStorage, locationService: LocationService
    ): ClientOrderRepository = ClientOrderRepositoryImplementation(clientOrderService, storage, locationService)

    @Provides
    fun providesClientTransferRepository(
        storage: ClientAccountStorage, clientTransferService: ClientTransferService
    ): ClientTransferRepository = ClientTransferRepositoryImplementation(storage, clientTransferService)

    /**
     * logStorageService and fileStorage are both declared as MinioStorageImplementation. Dagger
     * therefore fills both from one binding, and the constructor gets the same source for log and
     * file storage.
     */
    @Provides
    fun providesDriverAccountRepository(
        driverAccountService: DriverAccountService, storage: DriverAccountStorage, firebaseService: FirebaseService,
        logStorageService: MinioStorageImplementation, fileStorage: MinioStorageImplementation,
        pushNotificationsService: PushNotificationsService
    ): DriverAccountRepository = DriverAccountRepositoryImplementation(
        velroMexConfig, driverAccountService, storage, firebaseService, logStorageService, fileStorage, pushNotificationsService
    )

    /**
     * The network service, driver account storage, location, telephony and root inspector services
     * are passed to the constructor in their declared order.
     */
    @Provides
    fun providesDriverOrderRepository(
        driverOrderService: DriverOrderService, storage: DriverAccountStorage, locationService: LocationService,
        telephonyService: TelephonyInfoService, rootInspectorService: RootInspectorService
    ): DriverOrderRepository = DriverOrderRepositoryImplementation(
        driverOrderService, storage, locationService, telephonyService, rootInspectorService
    )

    /**
     * Parameters arrive as storage then service, but the constructor takes the service first, so
     * the body swaps them. Reordering the parameters alone would not change the constructor call.
     */
    @Provides
    fun providesDriverTransferRepository(
        driverAccountStorage: DriverAccountStorage, driverTransferService: DriverTransferService
    ): DriverTransferRepository = DriverTransferRepositoryImplementation(driverTransferService, driverAccountStorage)

    /**
     * All ten inputs pass through unchanged and in declared order; the log storage here is again
     * the MinioStorageImplementation binding.
     */
    @Provides
    fun providesSystemRepository(
        connectivityService: ConnectivityService, locationService: LocationService, mailService: MailService,
        updateService: UpdateService, rootInspectorService: RootInspectorService, appReviewService: AppReviewService,
        firebaseService: FirebaseService, logStorageService: MinioStorageImplementation, searchService: SearchService,
        settingsStorage: SettingsStorage
    ): SystemRepository = SystemRepositoryImplementation(
        connectivityService, locationService, mailService, updateService, rootInspectorService, appReviewService,
        firebaseService, logStorageService, searchService, settingsStorage
    )
}
