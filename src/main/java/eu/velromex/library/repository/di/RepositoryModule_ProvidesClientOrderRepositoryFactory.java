/*
 * Supplies a ClientOrderRepository that RepositoryModule builds from a ClientOrderService, a
 * ClientAccountStorage and a LocationService. The constructor captures the three providers, and
 * each get() call resolves them in that order. The module method then receives the instances, and
 * its result is checked for null. The two create overloads differ only in the provider type they
 * accept: javax.inject providers are adapted, while Dagger providers are stored unchanged.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.ClientOrderService;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;
import eu.velromex.library.system.location.LocationService;

public final class RepositoryModule_ProvidesClientOrderRepositoryFactory implements Factory<ClientOrderRepository> {
  private final RepositoryModule module;

  private final Provider<ClientOrderService> clientOrderServiceProvider;

  private final Provider<ClientAccountStorage> clientAccountStorageProvider;

  private final Provider<LocationService> locationServiceProvider;

  public RepositoryModule_ProvidesClientOrderRepositoryFactory(RepositoryModule module,
      Provider<ClientOrderService> clientOrderServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<LocationService> locationServiceProvider) {
    this.module = module;
    this.clientOrderServiceProvider = clientOrderServiceProvider;
    this.clientAccountStorageProvider = clientAccountStorageProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public ClientOrderRepository get() {
    // No result is cached here, so two get() calls invoke the module method twice and ask each
    // provider twice.
    return providesClientOrderRepository(module, clientOrderServiceProvider.get(), clientAccountStorageProvider.get(), locationServiceProvider.get());
  }

  public static RepositoryModule_ProvidesClientOrderRepositoryFactory create(
      RepositoryModule module,
      javax.inject.Provider<ClientOrderService> clientOrderServiceProvider,
      javax.inject.Provider<ClientAccountStorage> clientAccountStorageProvider,
      javax.inject.Provider<LocationService> locationServiceProvider) {
    // Each javax.inject provider is wrapped, so both overloads can share one constructor.
    return new RepositoryModule_ProvidesClientOrderRepositoryFactory(module, Providers.asDaggerProvider(clientOrderServiceProvider), Providers.asDaggerProvider(clientAccountStorageProvider), Providers.asDaggerProvider(locationServiceProvider));
  }

  public static RepositoryModule_ProvidesClientOrderRepositoryFactory create(RepositoryModule module,
      Provider<ClientOrderService> clientOrderServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<LocationService> locationServiceProvider) {
    return new RepositoryModule_ProvidesClientOrderRepositoryFactory(module, clientOrderServiceProvider, clientAccountStorageProvider, locationServiceProvider);
  }

  public static ClientOrderRepository providesClientOrderRepository(RepositoryModule instance,
      ClientOrderService clientOrderService, ClientAccountStorage storage,
      LocationService locationService) {
    // The static form lets a caller reuse the module's construction logic with instances it
    // already holds, while keeping the non-null guarantee.
    return Preconditions.checkNotNullFromProvides(instance.providesClientOrderRepository(clientOrderService, storage, locationService));
  }
}
