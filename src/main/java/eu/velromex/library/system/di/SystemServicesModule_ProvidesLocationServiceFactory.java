/*
 * Produces a LocationService on each get by calling the module's providesLocationService and
 * rejecting a null result.
 */
package eu.velromex.library.system.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.velromex.library.system.location.LocationService;

/**
 * Unscoped itself; DaggerSystemServicesComponent wraps it in DoubleCheck for the singleton.
 */
public final class SystemServicesModule_ProvidesLocationServiceFactory implements Factory<LocationService> {
  private final SystemServicesModule module;

  public SystemServicesModule_ProvidesLocationServiceFactory(SystemServicesModule module) {
    this.module = module;
  }

  @Override
  public LocationService get() {
    return providesLocationService(module);
  }

  /**
   * The component's way of getting a factory bound to its module.
   */
  public static SystemServicesModule_ProvidesLocationServiceFactory create(
      SystemServicesModule module) {
    return new SystemServicesModule_ProvidesLocationServiceFactory(module);
  }

  /**
   * Static form that the instance get delegates to; it needs only the module.
   */
  public static LocationService providesLocationService(SystemServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesLocationService());
  }
}
