/*
 * Dagger module that builds the simulator's repositories by passing injected network services,
 * device storages and system services to the implementation constructors. VelroMexConfig comes in
 * through the module's constructor, so Dagger cannot create the module itself, and the component's
 * builder must be given an instance before build(). Every other dependency is resolved on each
 * provider call from SimRepositoryComponent's dependency components. The providers are unscoped,
 * so nothing is cached here. The client and driver providers mirror each other: account
 * repositories take the config, push and cloud-storage services, and order repositories take
 * location and, for drivers, telephony and root checks.
 */
package eu.velromex.library.repository.di.simulator

import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.service.AdvertiseService
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.repository.repos.AdvertiseRepository
import eu.velromex.library.repository.repos.AdvertiseRepositoryImplementation
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.repository.repos.SystemRepositoryImplementation
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepositoryImplementation
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepositoryImplementation
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepositoryImplementation
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepositoryImplementation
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
 * The simulator's repositories: simulated client and driver ones, and the plain system and
 * advertise ones that a simulated instance shares with the library.
 */
@Module
class SimRepositoryModule(private val velroMexConfig: VelroMexConfig) {

    /**
     * The implementation constructor is called with positional arguments, so their order must
     * match its parameter list. velroMexConfig comes first and is the module's own field, not an
     * injected value.
     */
    @Provides
    fun providesSimClientAccountRepository(
        clientAccountService: ClientAccountService, clientAccountStorage: ClientAccountStorage,
        firebaseService: FirebaseService, logStorageService: CloudStorageService,
        cloudStorageService: CloudStorageService, pushNotificationsService: PushNotificationsService
    ): SimClientAccountRepository = SimClientAccountRepositoryImplementation(
        velroMexConfig, clientAccountService, clientAccountStorage, firebaseService, logStorageService,
        cloudStorageService, pushNotificationsService
    )

    /**
     * Takes no config: only the order service, the stored client account and location.
     */
    @Provides
    fun providesSimClientOrderRepository(
        clientOrderService: ClientOrderService, clientAccountStorage: ClientAccountStorage,
        locationService: LocationService
    ): SimClientOrderRepository = SimClientOrderRepositoryImplementation(clientOrderService, clientAccountStorage, locationService)

    /**
     * Same shape as the client account provider, with the driver service and driver storage in
     * place of the client ones.
     */
    @Provides
    fun providesSimDriverAccountRepository(
        driverAccountService: DriverAccountService, driverAccountStorage: DriverAccountStorage,
        firebaseService: FirebaseService, logStorageService: CloudStorageService,
        cloudStorageService: CloudStorageService, pushNotificationsService: PushNotificationsService
    ): SimDriverAccountRepository = SimDriverAccountRepositoryImplementation(
        velroMexConfig, driverAccountService, driverAccountStorage, firebaseService, logStorageService,
        cloudStorageService, pushNotificationsService
    )

    /**
     * Besides the order service, stored account and location, the driver side also gets telephony
     * info and the root inspector.
     */
    @Provides
    fun providesSimDriverOrderRepository(
        driverOrderService: DriverOrderService, driverAccountStorage: DriverAccountStorage,
        locationService: LocationService, telephonyService: TelephonyInfoService,
        rootInspectorService: RootInspectorService
    ): SimDriverOrderRepository = SimDriverOrderRepositoryImplementation(
        driverOrderService, driverAccountStorage, locationService, telephonyService, rootInspectorService
    )

    /**
     * Built only from the advertise, location and telephony services and takes nothing client- or
     * driver-specific, so the same provider serves simulated clients and drivers alike.
     */
    @Provides
    fun providesAdvertiseRepository(
        advertiseService: AdvertiseService, locationService: LocationService, telephonyInfoService: TelephonyInfoService
    ): AdvertiseRepository = AdvertiseRepositoryImplementation(advertiseService, locationService, telephonyInfoService)

    /**
     * logStorageService is declared as the concrete MinioStorageImplementation rather than
     * CloudStorageService, so the graph needs a binding for that class itself. The ten arguments
     * are passed positionally, in the same order as the parameters.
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
