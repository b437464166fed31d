/*
 * Produces an AdvertiseRepository by collecting an AdvertiseService, a LocationService and a
 * TelephonyInfoService from three providers and handing them to
 * RepositoryModule.providesAdvertiseRepository. The providers are stored at construction and
 * queried only when get() runs, once each per call, in the order advertise, location, telephony.
 * The static providesAdvertiseRepository method can be called on its own with ready instances and
 * still enforces a non-null result. Both create overloads end in the same constructor, one of them
 * after adapting javax.inject providers.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.AdvertiseService;
import eu.velromex.library.repository.repos.AdvertiseRepository;
import eu.velromex.library.system.location.LocationService;
import eu.velromex.library.system.telephony.TelephonyInfoService;

public final class RepositoryModule_ProvidesAdvertiseRepositoryFactory implements Factory<AdvertiseRepository> {
  private final RepositoryModule module;

  private final Provider<AdvertiseService> advertiseServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<TelephonyInfoService> telephonyInfoServiceProvider;

  public RepositoryModule_ProvidesAdvertiseRepositoryFactory(RepositoryModule module,
      Provider<AdvertiseService> advertiseServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyInfoServiceProvider) {
    this.module = module;
    this.advertiseServiceProvider = advertiseServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.telephonyInfoServiceProvider = telephonyInfoServiceProvider;
  }

  @Override
  public AdvertiseRepository get() {
    // If any provider throws, the providers after it are not asked and the module method is not
    // called.
    return providesAdvertiseRepository(module, advertiseServiceProvider.get(), locationServiceProvider.get(), telephonyInfoServiceProvider.get());
  }

  public static RepositoryModule_ProvidesAdvertiseRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<AdvertiseService> advertiseServiceProvider,
      javax.inject.Provider<LocationService> locationServiceProvider,
      javax.inject.Provider<TelephonyInfoService> telephonyInfoServiceProvider) {
    // Providers.asDaggerProvider adapts each javax.inject.Provider into the
    // dagger.internal.Provider type that the fields require.
    return new RepositoryModule_ProvidesAdvertiseRepositoryFactory(module, Providers.asDaggerProvider(advertiseServiceProvider), Providers.asDaggerProvider(locationServiceProvider), Providers.asDaggerProvider(telephonyInfoServiceProvider));
  }

  public static RepositoryModule_ProvidesAdvertiseRepositoryFactory create(RepositoryModule module,
      Provider<AdvertiseService> advertiseServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelephonyInfoService> telephonyInfoServiceProvider) {
    return new RepositoryModule_ProvidesAdvertiseRepositoryFactory(module, advertiseServiceProvider, locationServiceProvider, telephonyInfoServiceProvider);
  }

  public static AdvertiseRepository providesAdvertiseRepository(RepositoryModule instance,
      AdvertiseService advertiseService, LocationService locationService,
      TelephonyInfoService telephonyInfoService) {
    // A null from the module surfaces here as a NullPointerException rather than later, at the
    // point of use.
    return Preconditions.checkNotNullFromProvides(instance.providesAdvertiseRepository(advertiseService, locationService, telephonyInfoService));
  }
}
