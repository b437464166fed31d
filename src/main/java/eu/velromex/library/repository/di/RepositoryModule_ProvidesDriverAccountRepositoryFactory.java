/*
 * Builds a DriverAccountRepository from a DriverAccountService, a DriverAccountStorage, a
 * FirebaseService, two MinioStorageImplementation instances (one for logs, one for files) and a
 * PushNotificationsService. On each call, get() resolves all six providers and hands them by
 * position to RepositoryModule.providesDriverAccountRepository, whose result must be non-null. The
 * two storage providers share one type, so only their position in the constructor, create and
 * provides calls keeps log storage and file storage apart. Construction captures the providers
 * without resolving any of them.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.DriverAccountService;
import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.push.PushNotificationsService;

public final class RepositoryModule_ProvidesDriverAccountRepositoryFactory implements Factory<DriverAccountRepository> {
  private final RepositoryModule module;

  private final Provider<DriverAccountService> driverAccountServiceProvider;

  private final Provider<DriverAccountStorage> driverAccountStorageProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  /**
   * This is the fourth argument everywhere. Swapping it with fileStorageProvider still compiles,
   * because both have the same type.
   */
  private final Provider<MinioStorageImplementation> logStorageServiceProvider;

  /**
   * This is the fifth argument, which the module receives as its fileStorage parameter.
   */
  private final Provider<MinioStorageImplementation> fileStorageProvider;

  private final Provider<PushNotificationsService> pushNotificationsServiceProvider;

  public RepositoryModule_ProvidesDriverAccountRepositoryFactory(RepositoryModule module,
      Provider<DriverAccountService> driverAccountServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<MinioStorageImplementation> fileStorageProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // All fields are final and assigned once, and nothing is resolved in the constructor.
    this.module = module;
    this.driverAccountServiceProvider = driverAccountServiceProvider;
    this.driverAccountStorageProvider = driverAccountStorageProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logStorageServiceProvider = logStorageServiceProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.pushNotificationsServiceProvider = pushNotificationsServiceProvider;
  }

  @Override
  public DriverAccountRepository get() {
    // Both storage providers are asked separately, so whether log and file storage are the same
    // object depends on the bindings behind them, not on this factory.
    return providesDriverAccountRepository(module, driverAccountServiceProvider.get(), driverAccountStorageProvider.get(), firebaseServiceProvider.get(), logStorageServiceProvider.get(), fileStorageProvider.get(), pushNotificationsServiceProvider.get());
  }

  public static RepositoryModule_ProvidesDriverAccountRepositoryFactory create(
      RepositoryModule module,
      javax.inject.Provider<DriverAccountService> driverAccountServiceProvider,
      javax.inject.Provider<DriverAccountStorage> driverAccountStorageProvider,
      javax.inject.Provider<FirebaseService> firebaseServiceProvider,
      javax.inject.Provider<MinioStorageImplementation> logStorageServiceProvider,
      javax.inject.Provider<MinioStorageImplementation> fileStorageProvider,
      javax.inject.Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // Wrapping keeps the argument order, with logStorageServiceProvider fourth and
    // fileStorageProvider fifth, matching the constructor.
    return new RepositoryModule_ProvidesDriverAccountRepositoryFactory(module, Providers.asDaggerProvider(driverAccountServiceProvider), Providers.asDaggerProvider(driverAccountStorageProvider), Providers.asDaggerProvider(firebaseServiceProvider), Providers.asDaggerProvider(logStorageServiceProvider), Providers.asDaggerProvider(fileStorageProvider), Providers.asDaggerProvider(pushNotificationsServiceProvider));
  }

  public static RepositoryModule_ProvidesDriverAccountRepositoryFactory create(
      RepositoryModule module, Provider<DriverAccountService> driverAccountServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<MinioStorageImplementation> fileStorageProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // The order here must also match the constructor, because the type checker cannot catch an
    // exchange of the two storage providers.
    return new RepositoryModule_ProvidesDriverAccountRepositoryFactory(module, driverAccountServiceProvider, driverAccountStorageProvider, firebaseServiceProvider, logStorageServiceProvider, fileStorageProvider, pushNotificationsServiceProvider);
  }

  public static DriverAccountRepository providesDriverAccountRepository(RepositoryModule instance,
      DriverAccountService driverAccountService, DriverAccountStorage storage,
      FirebaseService firebaseService, MinioStorageImplementation logStorageService,
      MinioStorageImplementation fileStorage,
      PushNotificationsService pushNotificationsService) {
    // A null repository from the module ends here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverAccountRepository(driverAccountService, storage, firebaseService, logStorageService, fileStorage, pushNotificationsService));
  }
}
