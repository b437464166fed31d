/*
 * Supplies a SystemRepository by gathering ten system-level dependencies. They run from
 * connectivity, location and mail through update checks, root inspection, app review, Firebase,
 * log storage, search and settings storage. An instance holds the module plus one provider per
 * dependency. Those providers are either Dagger providers kept as given or javax.inject providers
 * adapted first. Each get() resolves all ten providers in parameter order and passes the values to
 * the module's providesSystemRepository, and the static helper guards against a null result.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.SystemRepository;
import eu.velromex.library.storage.sharedprefs.SettingsStorage;
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation;
import eu.velromex.library.system.connectivity.ConnectivityService;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.location.LocationService;
import eu.velromex.library.system.mail.MailService;
import eu.velromex.library.system.review.AppReviewService;
import eu.velromex.library.system.rootinspector.RootInspectorService;
import eu.velromex.library.system.search.SearchService;
import eu.velromex.library.system.update.UpdateService;

public final class RepositoryModule_ProvidesSystemRepositoryFactory implements Factory<SystemRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<MailService> mailServiceProvider;

  private final Provider<UpdateService> updateServiceProvider;

  private final Provider<RootInspectorService> rootInspectorServiceProvider;

  private final Provider<AppReviewService> appReviewServiceProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  /**
   * The simulator factories in this document take CloudStorageService in their log storage slot.
   * This slot instead asks for a MinioStorageImplementation binding, so the object graph must
   * offer one for that exact type. It fills the module's eighth parameter.
   */
  private final Provider<MinioStorageImplementation> logStorageServiceProvider;

  private final Provider<SearchService> searchServiceProvider;

  private final Provider<SettingsStorage> settingsStorageProvider;

  /**
   * No argument is checked here. A null module or provider is only noticed as a
   * NullPointerException when get() first dereferences it.
   */
  public RepositoryModule_ProvidesSystemRepositoryFactory(RepositoryModule module,
      Provider<ConnectivityService> connectivityServiceProvider,
      Provider<LocationService> locationServiceProvider, Provider<MailService> mailServiceProvider,
      Provider<UpdateService> updateServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider,
      Provider<AppReviewService> appReviewServiceProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    this.module = module;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.mailServiceProvider = mailServiceProvider;
    this.updateServiceProvider = updateServiceProvider;
    this.rootInspectorServiceProvider = rootInspectorServiceProvider;
    this.appReviewServiceProvider = appReviewServiceProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logStorageServiceProvider = logStorageServiceProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.settingsStorageProvider = settingsStorageProvider;
  }

  @Override
  public SystemRepository get() {
    // All ten providers are called, left to right, before the module is invoked. If, for example,
    // the location provider throws, the mail through settings providers and the module are never
    // called. No result is kept, so every call returns whatever the module builds from freshly
    // resolved values.
    return providesSystemRepository(module, connectivityServiceProvider.get(), locationServiceProvider.get(), mailServiceProvider.get(), updateServiceProvider.get(), rootInspectorServiceProvider.get(), appReviewServiceProvider.get(), firebaseServiceProvider.get(), logStorageServiceProvider.get(), searchServiceProvider.get(), settingsStorageProvider.get());
  }

  public static RepositoryModule_ProvidesSystemRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<ConnectivityService> connectivityServiceProvider,
      javax.inject.Provider<LocationService> locationServiceProvider,
      javax.inject.Provider<MailService> mailServiceProvider,
      javax.inject.Provider<UpdateService> updateServiceProvider,
      javax.inject.Provider<RootInspectorService> rootInspectorServiceProvider,
      javax.inject.Provider<AppReviewService> appReviewServiceProvider,
      javax.inject.Provider<FirebaseService> firebaseServiceProvider,
      javax.inject.Provider<MinioStorageImplementation> logStorageServiceProvider,
      javax.inject.Provider<SearchService> searchServiceProvider,
      javax.inject.Provider<SettingsStorage> settingsStorageProvider) {
    // Each javax.inject.Provider is wrapped with Providers.asDaggerProvider before reaching the
    // constructor. All ten dependency types differ, so an argument placed in the wrong position
    // fails to compile rather than silently swapping roles.
    return new RepositoryModule_ProvidesSystemRepositoryFactory(module, Providers.asDaggerProvider(connectivityServiceProvider), Providers.asDaggerProvider(locationServiceProvider), Providers.asDaggerProvider(mailServiceProvider), Providers.asDaggerProvider(updateServiceProvider), Providers.asDaggerProvider(rootInspectorServiceProvider), Providers.asDaggerProvider(appReviewServiceProvider), Providers.asDaggerProvider(firebaseServiceProvider), Providers.asDaggerProvider(logStorageServiceProvider), Providers.asDaggerProvider(searchServiceProvider), Providers.asDaggerProvider(settingsStorageProvider));
  }

  public static RepositoryModule_ProvidesSystemRepositoryFactory create(RepositoryModule module,
      Provider<ConnectivityService> connectivityServiceProvider,
      Provider<LocationService> locationServiceProvider, Provider<MailService> mailServiceProvider,
      Provider<UpdateService> updateServiceProvider,
      Provider<RootInspectorService> rootInspectorServiceProvider,
      Provider<AppReviewService> appReviewServiceProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    // This overload already receives Dagger providers, so they are stored as given without
    // wrapping.
    return new RepositoryModule_ProvidesSystemRepositoryFactory(module, connectivityServiceProvider, locationServiceProvider, mailServiceProvider, updateServiceProvider, rootInspectorServiceProvider, appReviewServiceProvider, firebaseServiceProvider, logStorageServiceProvider, searchServiceProvider, settingsStorageProvider);
  }

  public static SystemRepository providesSystemRepository(RepositoryModule instance,
      ConnectivityService connectivityService, LocationService locationService,
      MailService mailService, UpdateService updateService,
      RootInspectorService rootInspectorService, AppReviewService appReviewService,
      FirebaseService firebaseService, MinioStorageImplementation logStorageService,
      SearchService searchService, SettingsStorage settingsStorage) {
    // The static form also lets a caller build the repository from already resolved values without
    // any providers. checkNotNullFromProvides throws a NullPointerException if the module's method
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesSystemRepository(connectivityService, locationService, mailService, updateService, rootInspectorService, appReviewService, firebaseService, logStorageService, searchService, settingsStorage));
  }
}
