/*
 * Builds a DriverTransferRepository for dependency injection. The module and two dependency
 * providers are stored first, either through the constructor or through a create overload. Each
 * get() call then resolves the driver account storage and the transfer service and hands both to
 * the module's providesDriverTransferRepository. The static helper refuses a null result.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.DriverTransferService;
import eu.velromex.library.repository.repos.DriverTransferRepository;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;

public final class RepositoryModule_ProvidesDriverTransferRepositoryFactory implements Factory<DriverTransferRepository> {
  private final RepositoryModule module;

  private final Provider<DriverAccountStorage> driverAccountStorageProvider;

  private final Provider<DriverTransferService> driverTransferServiceProvider;

  /**
   * The constructor stores its arguments without checking them. A null module or provider shows up
   * only as a NullPointerException once get() runs.
   */
  public RepositoryModule_ProvidesDriverTransferRepositoryFactory(RepositoryModule module,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<DriverTransferService> driverTransferServiceProvider) {
    this.module = module;
    this.driverAccountStorageProvider = driverAccountStorageProvider;
    this.driverTransferServiceProvider = driverTransferServiceProvider;
  }

  @Override
  public DriverTransferRepository get() {
    // Java evaluates arguments left to right, so the storage provider is asked first. If it
    // throws, the service provider and the module are never reached. Nothing is cached here, so
    // each call asks the module again.
    return providesDriverTransferRepository(module, driverAccountStorageProvider.get(), driverTransferServiceProvider.get());
  }

  public static RepositoryModule_ProvidesDriverTransferRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<DriverAccountStorage> driverAccountStorageProvider,
      javax.inject.Provider<DriverTransferService> driverTransferServiceProvider) {
    // Providers.asDaggerProvider adapts each javax.inject.Provider, so both create overloads end
    // in the same constructor.
    return new RepositoryModule_ProvidesDriverTransferRepositoryFactory(module, Providers.asDaggerProvider(driverAccountStorageProvider), Providers.asDaggerProvider(driverTransferServiceProvider));
  }

  public static RepositoryModule_ProvidesDriverTransferRepositoryFactory create(RepositoryModule module,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<DriverTransferService> driverTransferServiceProvider) {
    return new RepositoryModule_ProvidesDriverTransferRepositoryFactory(module, driverAccountStorageProvider, driverTransferServiceProvider);
  }

  public static DriverTransferRepository providesDriverTransferRepository(RepositoryModule instance,
      DriverAccountStorage driverAccountStorage, DriverTransferService driverTransferService) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so null never becomes the provided value.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverTransferRepository(driverAccountStorage, driverTransferService));
  }
}
