/*
 * Supplies a DriverOrderRepository that RepositoryModule makes from five dependencies: a
 * DriverOrderService, a DriverAccountStorage, a LocationService, a TelephonyInfoService and a
 * RootInspectorService. The constructor stores one provider per dependency, and get() queries them
 * in that order on each call. The static providesDriverOrderRepository then passes the instances
 * to the module and enforces a non-null result. The two create overloads serve javax.inject and
 * Dagger providers respectively, and adapt the former first.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.DriverOrderService;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;
import eu.velromex.library.system.location.LocationService;
import eu.velromex.library.system.rootinspector.RootInspectorService;
import eu.velromex.library.system.telephony.TelephonyInfoService;

public final class RepositoryModule_ProvidesDriverOrderRepositoryFactory implements Factory<DriverOrderRepository> {
  private final RepositoryModule module;

  private final Provider<DriverOrderService> driverOrderServiceProvider;

  private final Provider<DriverAccountStorage> driverAccountStorageProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * Named telephonyServiceProvider here but typed TelephonyInfoService, and the module receives it
   * as its fourth argument.
   */
  private final Provider<TelephonyInfoService> telephonyServiceProvider;

  /**
   * Resolved last in get(), so it is requested only after the other four providers succeed.
   */
  private final Provider<RootInspectorService> rootInspectorServiceProvider;

  public RepositoryModule_ProvidesDriverOrderRepositoryFactory(RepositoryModule module,
      Provider<DriverOrderService> driverOrderServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider) {
    // The constructor only assigns fields, and no provider is invoked until get().
    this.module = module;
    this.driverOrderServiceProvider = driverOrderServiceProvider;
    this.driverAccountStorageProvider = driverAccountStorageProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.telephonyServiceProvider = telephonyServiceProvider;
    this.rootInspectorServiceProvider = rootInspectorServiceProvider;
  }

  @Override
  public DriverOrderRepository get() {
    // Each call asks all five providers anew and calls the module again, so no instance is kept
    // between calls.
    return providesDriverOrderRepository(module, driverOrderServiceProvider.get(), driverAccountStorageProvider.get(), locationServiceProvider.get(), telephonyServiceProvider.get(), rootInspectorServiceProvider.get());
  }

  public static RepositoryModule_ProvidesDriverOrderRepositoryFactory create(
      RepositoryModule module,
      javax.inject.Provider<DriverOrderService> driverOrderServiceProvider,
      javax.inject.Provider<DriverAccountStorage> driverAccountStorageProvider,
      javax.inject.Provider<LocationService> locationServiceProvider,
      javax.inject.Provider<TelephonyInfoService> telephonyServiceProvider,
      javax.inject.Provider<RootInspectorService> rootInspectorServiceProvider) {
    // Each javax.inject provider is wrapped in the same order in which the constructor declares
    // its parameters.
    return new RepositoryModule_ProvidesDriverOrderRepositoryFactory(module, Providers.asDaggerProvider(driverOrderServiceProvider), Providers.asDaggerProvider(driverAccountStorageProvider), Providers.asDaggerProvider(locationServiceProvider), Providers.asDaggerProvider(telephonyServiceProvider), Providers.asDaggerProvider(rootInspectorServiceProvider));
  }

  public static RepositoryModule_ProvidesDriverOrderRepositoryFactory create(RepositoryModule module,
      Provider<DriverOrderService> driverOrderServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider) {
    // Stores the Dagger providers unchanged.
    return new RepositoryModule_ProvidesDriverOrderRepositoryFactory(module, driverOrderServiceProvider, driverAccountStorageProvider, locationServiceProvider, telephonyServiceProvider, rootInspectorServiceProvider);
  }

  public static DriverOrderRepository providesDriverOrderRepository(RepositoryModule instance,
      DriverOrderService driverOrderService, DriverAccountStorage storage,
      LocationService locationService, TelephonyInfoService telephonyService,
      RootInspectorService rootInspectorService) {
    // Callers with ready instances can use this method directly, and a null from the module
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverOrderRepository(driverOrderService, storage, locationService, telephonyService, rootInspectorService));
  }
}
