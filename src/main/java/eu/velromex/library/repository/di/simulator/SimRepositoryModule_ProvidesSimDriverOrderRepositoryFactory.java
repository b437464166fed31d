/*
 * Supplies a SimDriverOrderRepository from five dependencies: the driver order service, driver
 * account storage, location, telephony information and root inspection. A create overload or the
 * constructor stores the simulator module with one provider per dependency. Each get() resolves
 * the providers in that order and calls the module's providesSimDriverOrderRepository. The static
 * helper then rejects a null result.
 */
package eu.velromex.library.repository.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.DriverOrderService;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;
import eu.velromex.library.system.location.LocationService;
import eu.velromex.library.system.rootinspector.RootInspectorService;
import eu.velromex.library.system.telephony.TelephonyInfoService;

public final class SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory implements Factory<SimDriverOrderRepository> {
  private final SimRepositoryModule module;

  private final Provider<DriverOrderService> driverOrderServiceProvider;

  private final Provider<DriverAccountStorage> driverAccountStorageProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * The field is named telephonyServiceProvider but holds TelephonyInfoService providers. It fills
   * the module's fourth parameter.
   */
  private final Provider<TelephonyInfoService> telephonyServiceProvider;

  private final Provider<RootInspectorService> rootInspectorServiceProvider;

  /**
   * The arguments are not checked. A null module or provider only fails once get() dereferences
   * it.
   */
  public SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory(SimRepositoryModule module,
      Provider<DriverOrderService> driverOrderServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider) {
    this.module = module;
    this.driverOrderServiceProvider = driverOrderServiceProvider;
    this.driverAccountStorageProvider = driverAccountStorageProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.telephonyServiceProvider = telephonyServiceProvider;
    this.rootInspectorServiceProvider = rootInspectorServiceProvider;
  }

  @Override
  public SimDriverOrderRepository get() {
    // All five providers run left to right before the module is called. If, for example, the
    // location provider throws, telephony, root inspection and the module call are skipped. Each
    // call builds anew, since no result is stored.
    return providesSimDriverOrderRepository(module, driverOrderServiceProvider.get(), driverAccountStorageProvider.get(), locationServiceProvider.get(), telephonyServiceProvider.get(), rootInspectorServiceProvider.get());
  }

  public static SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory create(SimRepositoryModule module,
      javax.inject.Provider<DriverOrderService> driverOrderServiceProvider,
      javax.inject.Provider<DriverAccountStorage> driverAccountStorageProvider,
      javax.inject.Provider<LocationService> locationServiceProvider,
      javax.inject.Provider<TelephonyInfoService> telephonyServiceProvider,
      javax.inject.Provider<RootInspectorService> rootInspectorServiceProvider) {
    // Providers.asDaggerProvider wraps each javax.inject provider, so both overloads reach the
    // same constructor. The five types all differ, so a misplaced argument fails to compile.
    return new SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory(module, Providers.asDaggerProvider(driverOrderServiceProvider), Providers.asDaggerProvider(driverAccountStorageProvider), Providers.asDaggerProvider(locationServiceProvider), Providers.asDaggerProvider(telephonyServiceProvider), Providers.asDaggerProvider(rootInspectorServiceProvider));
  }

  public static SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory create(SimRepositoryModule module,
      Provider<DriverOrderService> driverOrderServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider) {
    return new SimRepositoryModule_ProvidesSimDriverOrderRepositoryFactory(module, driverOrderServiceProvider, driverAccountStorageProvider, locationServiceProvider, telephonyServiceProvider, rootInspectorServiceProvider);
  }

  public static SimDriverOrderRepository providesSimDriverOrderRepository(
      SimRepositoryModule instance, DriverOrderService driverOrderService,
      DriverAccountStorage driverAccountStorage, LocationService locationService,
      TelephonyInfoService telephonyService, RootInspectorService rootInspectorService) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSimDriverOrderRepository(driverOrderService, driverAccountStorage, locationService, telephonyService, rootInspectorService));
  }
}
