/*
 * Supplies a SimClientOrderRepository from three dependencies: the client order service, client
 * account storage and location service. The simulator module and the providers are stored when the
 * factory is built. Each get() resolves the three providers in that order and passes them to the
 * module's providesSimClientOrderRepository. The static helper refuses a null result.
 */
package eu.velromex.library.repository.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.ClientOrderService;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;
import eu.velromex.library.system.location.LocationService;

public final class SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory implements Factory<SimClientOrderRepository> {
  private final SimRepositoryModule module;

  private final Provider<ClientOrderService> clientOrderServiceProvider;

  private final Provider<ClientAccountStorage> clientAccountStorageProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * Arguments are stored as given. A null module or provider surfaces as a NullPointerException
   * only when get() runs.
   */
  public SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory(SimRepositoryModule module,
      Provider<ClientOrderService> clientOrderServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<LocationService> locationServiceProvider) {
    this.module = module;
    this.clientOrderServiceProvider = clientOrderServiceProvider;
    this.clientAccountStorageProvider = clientAccountStorageProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public SimClientOrderRepository get() {
    // Arguments are evaluated left to right, so an exception from the order service provider means
    // storage, location and the module are never reached. No instance is kept, so repeated calls
    // ask the module again.
    return providesSimClientOrderRepository(module, clientOrderServiceProvider.get(), clientAccountStorageProvider.get(), locationServiceProvider.get());
  }

  public static SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory create(SimRepositoryModule module,
      javax.inject.Provider<ClientOrderService> clientOrderServiceProvider,
      javax.inject.Provider<ClientAccountStorage> clientAccountStorageProvider,
      javax.inject.Provider<LocationService> locationServiceProvider) {
    // Each javax.inject.Provider is adapted with Providers.asDaggerProvider, so this overload ends
    // in the same constructor as the Dagger one.
    return new SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory(module, Providers.asDaggerProvider(clientOrderServiceProvider), Providers.asDaggerProvider(clientAccountStorageProvider), Providers.asDaggerProvider(locationServiceProvider));
  }

  public static SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory create(SimRepositoryModule module,
      Provider<ClientOrderService> clientOrderServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<LocationService> locationServiceProvider) {
    return new SimRepositoryModule_ProvidesSimClientOrderRepositoryFactory(module, clientOrderServiceProvider, clientAccountStorageProvider, locationServiceProvider);
  }

  public static SimClientOrderRepository providesSimClientOrderRepository(
      SimRepositoryModule instance, ClientOrderService clientOrderService,
      ClientAccountStorage clientAccountStorage, LocationService locationService) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesSimClientOrderRepository(clientOrderService, clientAccountStorage, locationService));
  }
}
