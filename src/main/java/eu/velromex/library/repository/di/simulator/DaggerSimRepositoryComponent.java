/*
 * Builds SimRepositoryComponent from a SimRepositoryModule and the same three dependency
 * components the regular component uses. The Builder requires all four inputs, null-checking each
 * setter and any missing input in build(); the implementation class only stores them. Four getters
 * return the simulator client and driver account and order repositories through factory classes.
 * Two getters return AdvertiseRepository and SystemRepository by calling the module directly, and
 * the shared-preferences storage passes straight from storageComponent. No transfer repository is
 * offered here.
 */
package eu.velromex.library.repository.di.simulator;

import dagger.internal.Preconditions;

import eu.velromex.library.network.di.NetworkComponent;
import eu.velromex.library.repository.repos.AdvertiseRepository;
import eu.velromex.library.repository.repos.SystemRepository;
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;
import eu.velromex.library.storage.di.StorageComponent;
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.system.di.SystemServicesComponent;

/**
 * Builds SimRepositoryComponent on the network, storage and system services components. Nothing is cached.
 */
public final class DaggerSimRepositoryComponent {
  private DaggerSimRepositoryComponent() {
  }

  /**
   * An empty Builder; build() fails until all four inputs are set.
   */
  public static Builder builder() {
    return new Builder();
  }

  private static final class SimRepositoryComponentImpl implements SimRepositoryComponent {
    private final SimRepositoryModule simRepositoryModule;

    private final NetworkComponent networkComponent;

    private final StorageComponent storageComponent;

    private final SystemServicesComponent systemServicesComponent;

    private final SimRepositoryComponentImpl simRepositoryComponentImpl = this;

    /**
     * Storing the four references runs no checks; service lookups and their null checks happen on
     * each getter call.
     */
    private SimRepositoryComponentImpl(SimRepositoryModule simRepositoryModuleParam, NetworkComponent networkComponentParam, StorageComponent storageComponentParam, SystemServicesComponent systemServicesComponentParam) {
      this.simRepositoryModule = simRepositoryModuleParam;
      this.networkComponent = networkComponentParam;
      this.storageComponent = storageComponentParam;
      this.systemServicesComponent = systemServicesComponentParam;

    }

    @Override
    public SimClientAccountRepository getSimClientAccountRepository() {
      // getCloudStorageService() is requested twice to fill two consecutive provider parameters.
      // The regular client account getter passes getLogStorage() and getCloudStorageService() at
      // that point instead.
      return SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory.providesSimClientAccountRepository(simRepositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getClientAccountService()), Preconditions.checkNotNullFromComponent(storageComponent.getClientAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getCloudStorageService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getCloudStorageService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getPushNotificationsService()));
    }

    @Override
    public SimClientOrderRepository getSimClientOrderRepository() {
      return SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory.providesSimClientOrderRepository(simRepositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getClientOrderService()), Preconditions.checkNotNullFromComponent(storageComponent.getClientAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()));
    }

    @Override
    public SimDriverAccountRepository getSimDriverAccountRepository() {
      // Same pattern for the driver account: two cloud storage arguments in a row, then the push
      // notifications service.
      return SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory.providesSimDriverAccountRepository(simRepositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getDriverAccountService()), Preconditions.checkNotNullFromComponent(storageComponent.getDriverAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getCloudStorageService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getCloudStorageService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getPushNotificationsService()));
    }

    @Override
    public SimDriverOrderRepository getSimDriverOrderRepository() {
      // Takes the same five services as the regular driver order getter, in the same order.
      return SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory.providesSimDriverOrderRepository(simRepositoryModule, Preconditions.checkNotNullFromComponent(networkComponent.getDriverOrderService()), Preconditions.checkNotNullFromComponent(storageComponent.getDriverAccountStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getTelephonyInfoService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getRootInspectorService()));
    }

    @Override
    public AdvertiseRepository getAdvertiseRepository() {
      // Calls the module method directly instead of going through a factory class.
      // checkNotNullFromProvides is therefore applied here and throws if the module returns null.
      return Preconditions.checkNotNullFromProvides(simRepositoryModule.providesAdvertiseRepository(Preconditions.checkNotNullFromComponent(networkComponent.getAdvertiseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getTelephonyInfoService())));
    }

    @Override
    public SystemRepository getSystemRepository() {
      // Same ten services, in the same order as the regular system repository getter. This
      // includes getLogStorage(), which the simulator account getters do not use.
      return Preconditions.checkNotNullFromProvides(simRepositoryModule.providesSystemRepository(Preconditions.checkNotNullFromComponent(systemServicesComponent.getConnectivityService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLocationService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getMailService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getUpdateService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getRootInspectorService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getAppReviewService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getFirebaseService()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getLogStorage()), Preconditions.checkNotNullFromComponent(systemServicesComponent.getSearchService()), Preconditions.checkNotNullFromComponent(storageComponent.getSettingsStorage())));
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      // Straight pass-through of the storage component's instance, with only a null check.
      return Preconditions.checkNotNullFromComponent(storageComponent.getSharedPrefsStorage());
    }
  }

  public static final class Builder {
    private SimRepositoryModule simRepositoryModule;

    private NetworkComponent networkComponent;

    private StorageComponent storageComponent;

    private SystemServicesComponent systemServicesComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately; calling it again replaces the stored module.
     */
    public Builder simRepositoryModule(SimRepositoryModule simRepositoryModule) {
      this.simRepositoryModule = Preconditions.checkNotNull(simRepositoryModule);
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
     * Throws on the first unset input, checked in the order module, network, storage, system
     * services, before any implementation is created.
     */
    public SimRepositoryComponent build() {
      Preconditions.checkBuilderRequirement(simRepositoryModule, SimRepositoryModule.class);
      Preconditions.checkBuilderRequirement(networkComponent, NetworkComponent.class);
      Preconditions.checkBuilderRequirement(storageComponent, StorageComponent.class);
      Preconditions.checkBuilderRequirement(systemServicesComponent, SystemServicesComponent.class);
      return new SimRepositoryComponentImpl(simRepositoryModule, networkComponent, storageComponent, systemServicesComponent);
    }
  }
}
