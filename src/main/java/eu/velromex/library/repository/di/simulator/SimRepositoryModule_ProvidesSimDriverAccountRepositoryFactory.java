/*
 * Supplies a SimDriverAccountRepository from six dependencies: the driver account service, driver
 * account storage, Firebase, two cloud storage services and push notifications. The simulator
 * module and the providers are stored at construction. Each get() resolves them in declaration
 * order and hands the values to the module's providesSimDriverAccountRepository, which must not
 * return null. Two of the slots are both CloudStorageService, so argument position is the only
 * thing separating log storage from general cloud storage.
 */
package eu.velromex.library.repository.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.DriverAccountService;
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;
import eu.velromex.library.system.cloudstorage.CloudStorageService;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.push.PushNotificationsService;

public final class SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory implements Factory<SimDriverAccountRepository> {
  private final SimRepositoryModule module;

  private final Provider<DriverAccountService> driverAccountServiceProvider;

  private final Provider<DriverAccountStorage> driverAccountStorageProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  /**
   * This field has the same type as cloudStorageServiceProvider. The fourth argument becomes log
   * storage, and a swap with the fifth compiles without error, so the order must follow the module
   * method.
   */
  private final Provider<CloudStorageService> logStorageServiceProvider;

  private final Provider<CloudStorageService> cloudStorageServiceProvider;

  private final Provider<PushNotificationsService> pushNotificationsServiceProvider;

  /**
   * No null checks happen here. A missing provider is noticed only when get() calls it.
   */
  public SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory(SimRepositoryModule module,
      Provider<DriverAccountService> driverAccountServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<CloudStorageService> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    this.module = module;
    this.driverAccountServiceProvider = driverAccountServiceProvider;
    this.driverAccountStorageProvider = driverAccountStorageProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logStorageServiceProvider = logStorageServiceProvider;
    this.cloudStorageServiceProvider = cloudStorageServiceProvider;
    this.pushNotificationsServiceProvider = pushNotificationsServiceProvider;
  }

  @Override
  public SimDriverAccountRepository get() {
    // Providers are called left to right, with log storage before cloud storage, and all of them
    // before the module. If any of them throws, the later providers and the module call are
    // skipped. No repository is cached between calls.
    return providesSimDriverAccountRepository(module, driverAccountServiceProvider.get(), driverAccountStorageProvider.get(), firebaseServiceProvider.get(), logStorageServiceProvider.get(), cloudStorageServiceProvider.get(), pushNotificationsServiceProvider.get());
  }

  public static SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory create(SimRepositoryModule module,
      javax.inject.Provider<DriverAccountService> driverAccountServiceProvider,
      javax.inject.Provider<DriverAccountStorage> driverAccountStorageProvider,
      javax.inject.Provider<FirebaseService> firebaseServiceProvider,
      javax.inject.Provider<CloudStorageService> logStorageServiceProvider,
      javax.inject.Provider<CloudStorageService> cloudStorageServiceProvider,
      javax.inject.Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // Providers.asDaggerProvider adapts every javax.inject provider. The two CloudStorageService
    // arguments must keep their fourth and fifth places here as well.
    return new SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory(module, Providers.asDaggerProvider(driverAccountServiceProvider), Providers.asDaggerProvider(driverAccountStorageProvider), Providers.asDaggerProvider(firebaseServiceProvider), Providers.asDaggerProvider(logStorageServiceProvider), Providers.asDaggerProvider(cloudStorageServiceProvider), Providers.asDaggerProvider(pushNotificationsServiceProvider));
  }

  public static SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory create(SimRepositoryModule module,
      Provider<DriverAccountService> driverAccountServiceProvider,
      Provider<DriverAccountStorage> driverAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<CloudStorageService> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    return new SimRepositoryModule_ProvidesSimDriverAccountRepositoryFactory(module, driverAccountServiceProvider, driverAccountStorageProvider, firebaseServiceProvider, logStorageServiceProvider, cloudStorageServiceProvider, pushNotificationsServiceProvider);
  }

  public static SimDriverAccountRepository providesSimDriverAccountRepository(
      SimRepositoryModule instance, DriverAccountService driverAccountService,
      DriverAccountStorage driverAccountStorage, FirebaseService firebaseService,
      CloudStorageService logStorageService, CloudStorageService cloudStorageService,
      PushNotificationsService pushNotificationsService) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.providesSimDriverAccountRepository(driverAccountService, driverAccountStorage, firebaseService, logStorageService, cloudStorageService, pushNotificationsService));
  }
}
