/*
 * Implements RepositoryComponent through a Builder and a private implementation class. The Builder
 * collects a RepositoryModule and three dependency components. It rejects null at each setter and
 * any missing input in build(), then passes all four to RepositoryComponentImpl, which only stores
 * them. Each getter asks the network, storage and system services components for the services it
 * needs, null-checks each one, and hands them with the module to the matching provider factory.
 * The required order is: set all four builder inputs, call build(), then call the getters.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Preconditions;

import eu.velromex.library.network.di.NetworkComponent;
import eu.velromex.library.repository.repos.AdvertiseRepository;
import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.repository.repos.ClientTransferRepository;
import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.repository.repos.DriverTransferRepository;
import eu.velromex.library.repository.repos.SystemRepository;
import eu.velromex.library.storage.di.StorageComponent;
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.system.di.SystemServicesComponent;

/**
 * Builds RepositoryComponent on the network, storage and system services components. Repositories are not cached; each getter builds a new one on the shared services.
 */
public final class DaggerRepositoryComponent {
  private DaggerRepositoryComponent() {
  }

  /**
   * Starts an empty Builder; build() fails until all four inputs have been set.
   */
  public static Builder builder() {
    return new Builder();
  }

  private static final class RepositoryComponentImpl implements RepositoryComponent {
    private final RepositoryModule repositoryModule;

    private final NetworkComponent networkComponent;

    private final StorageComponent storageComponent;

    private final SystemServicesComponent systemServicesComponent;

    private final RepositoryComponentImpl repositoryComponentImpl = this;

    /**
     * Only stores references; no dependency component is asked for anything yet. A component that
     * returns null for a service therefore fails at the first getter that needs that service, not
     * at build time.
     */
    private RepositoryComponentImpl(RepositoryModule repositoryModuleParam, NetworkComponent networkComponentParam, StorageComponent storageComponentParam, SystemServicesComponent systemServicesComponentParam) {
      this.repositoryModule = repositoryModuleParam;
      this.networkComponent = networkComponentParam;
      this.storageComponent = storageComponentParam;
      this.systemServicesComponent = systemServicesComponentParam;

    }

    @Override
    public AdvertiseRepository getAdvertiseRepository() {
      // Arguments follow the parameter order of providesAdvertiseRepository: the advertise service
      // from networkComponent, then location and telephony from systemServicesComponent.
      return RepositoryModule_ProvidesAdvertiseRepositoryFactory.providesAdvertiseRepository(repositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getAdvertiseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getTelephonyInfoService()));
    }

    @Override
    public ClientAccountRepository getClientAccountRepository() {
      // Two different storage objects go in here. getLogStorage() fills the
      // MinioStorageImplementation parameter and getCloudStorageService() fills the
      // CloudStorageService parameter, matching the two types the module method declares.
      return RepositoryModule_ProvidesClientAccountRepositoryFactory.providesClientAccountRepository(repositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getClientAccountService()), Preconditions.checkNotNullFromComponent(storageComponent.getClientAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLogStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getCloudStorageService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getPushNotificationsService()));
    }

    @Override
    public ClientOrderRepository getClientOrderRepository() {
      return RepositoryModule_ProvidesClientOrderRepositoryFactory.providesClientOrderRepository(repositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getClientOrderService()), Preconditions.checkNotNullFromComponent(storageComponent.getClientAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()));
    }

    @Override
    public ClientTransferRepository getClientTransferRepository() {
      // Storage comes before the service because providesClientTransferRepository declares them in
      // that order; since the two types differ, swapping them would not compile.
      return RepositoryModule_ProvidesClientTransferRepositoryFactory.providesClientTransferRepository(repositoryModule, Preconditions.checkNotNullFromComponent(storageComponent.getClientAccountStorage()), Preconditions.checkNotNullFromComponent(networkComponent.getClientTransferService()));
    }

    @Override
    public DriverAccountRepository getDriverAccountRepository() {
      // getLogStorage() is called twice because providesDriverAccountRepository declares two
      // MinioStorageImplementation parameters, for log and file storage. This component has one
      // source for that type, so both parameters receive what getLogStorage() returns.
      return RepositoryModule_ProvidesDriverAccountRepositoryFactory.providesDriverAccountRepository(repositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getDriverAccountService()), Preconditions.checkNotNullFromComponent(storageComponent.getDriverAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLogStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLogStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getPushNotificationsService()));
    }

    @Override
    public DriverOrderRepository getDriverOrderRepository() {
      // Five services, one per module parameter. The driver account storage is requested from
      // storageComponent on every call, just as the driver account and transfer getters request
      // it.
      return RepositoryModule_ProvidesDriverOrderRepositoryFactory.providesDriverOrderRepository(repositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getDriverOrderService()), Preconditions.checkNotNullFromComponent(storageComponent.getDriverAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getTelephonyInfoService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getRootInspectorService()));
    }

    @Override
    public DriverTransferRepository getDriverTransferRepository() {
      return RepositoryModule_ProvidesDriverTransferRepositoryFactory.providesDriverTransferRepository(repositoryModule, Preconditions.checkNotNullFromComponent(storageComponent.getDriverAccountStorage()), Preconditions.checkNotNullFromComponent(networkComponent.getDriverTransferService()));
    }

    @Override
    public SystemRepository getSystemRepository() {
      // Ten arguments in the order of providesSystemRepository: nine from systemServicesComponent
      // and the settings storage last from storageComponent. checkNotNullFromComponent throws if
      // any of them comes back null.
      return RepositoryModule_ProvidesSystemRepositoryFactory.providesSystemRepository(repositoryModule, Preconditions.checkNotNullFromComponent(systemServicesComponent.getConnectivityService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getMailService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getUpdateService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getRootInspectorService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getAppReviewService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLogStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getSearchService()), Preconditions.checkNotNullFromComponent(storageComponent.getSettingsStorage()));
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      // Passes the storage component's instance straight through with only a null check; no module
      // method is involved.
      return Preconditions.checkNotNullFromComponent(storageComponent.getSharedPrefsStorage());
    }
  }

  public static final class Builder {
    private RepositoryModule repositoryModule;

    private NetworkComponent networkComponent;

    private StorageComponent storageComponent;

    private SystemServicesComponent systemServicesComponent;

    private Builder() {
    }

    /**
     * Rejects null at once; calling the setter again overwrites the earlier value.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder networkComponent(NetworkComponent networkComponent) {
      this.networkComponent = Preconditions.checkNotNull(networkComponent);
      return this;
    }

    public Builder storageComponent(StorageComponent storageComponent) {
      this.storageComponent = Preconditions.checkNotNull(storageComponent);
      return this;
    }

    public Builder systemServicesComponent(SystemServicesComponent systemServicesComponent) {
      this.systemServicesComponent = Preconditions.checkNotNull(systemServicesComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws for the first input that was never set, naming its class.
     * Inputs are checked in the order module, network, storage, system services, before any
     * implementation is created.
     */
    public RepositoryComponent build() {
      Preconditions.checkBuilderRequirement(repositoryModule, RepositoryModule.class);
      Preconditions.checkBuilderRequirement(networkComponent, NetworkComponent.class);
      Preconditions.checkBuilderRequirement(storageComponent, StorageComponent.class);
      Preconditions.checkBuilderRequirement(systemServicesComponent, SystemServicesComponent.class);
      return new RepositoryComponentImpl(repositoryModule, networkComponent, storageComponent, systemServicesComponent);
    }
  }
}
