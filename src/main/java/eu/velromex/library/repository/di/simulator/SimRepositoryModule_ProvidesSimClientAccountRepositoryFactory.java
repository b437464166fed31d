/*
 * Supplies a SimClientAccountRepository from six dependencies: the client account service, client
 * account storage, Firebase, two cloud storage services and push notifications. The constructor or
 * a create overload stores the simulator module and one provider per dependency. Each get()
 * resolves the providers in declaration order and passes the values to the module's
 * providesSimClientAccountRepository, whose result must not be null. Two slots share the
 * CloudStorageService type, so position alone decides which becomes log storage and which becomes
 * general cloud storage.
 */
package eu.velromex.library.repository.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.ClientAccountService;
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;
import eu.velromex.library.system.cloudstorage.CloudStorageService;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.push.PushNotificationsService;

public final class SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory implements Factory<SimClientAccountRepository> {
  private final SimRepositoryModule module;

  private final Provider<ClientAccountService> clientAccountServiceProvider;

  private final Provider<ClientAccountStorage> clientAccountStorageProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  /**
   * This field has the same type as cloudStorageServiceProvider. Whatever is passed fourth is used
   * as log storage, and the compiler cannot flag a swap with the fifth argument, so keep the order
   * in step with the module method.
   */
  private final Provider<CloudStorageService> logStorageServiceProvider;

  private final Provider<CloudStorageService> cloudStorageServiceProvider;

  private final Provider<PushNotificationsService> pushNotificationsServiceProvider;

  /**
   * The providers are stored unchecked, so a null one fails only when get() calls it.
   */
  public SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory(SimRepositoryModule module,
      Provider<ClientAccountService> clientAccountServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<CloudStorageService> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    this.module = module;
    this.clientAccountServiceProvider = clientAccountServiceProvider;
    this.clientAccountStorageProvider = clientAccountStorageProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logStorageServiceProvider = logStorageServiceProvider;
    this.cloudStorageServiceProvider = cloudStorageServiceProvider;
    this.pushNotificationsServiceProvider = pushNotificationsServiceProvider;
  }

  @Override
  public SimClientAccountRepository get() {
    // Log storage is resolved before cloud storage, matching the module's parameter order. A
    // provider that throws stops every later provider and the module call. Nothing is cached, so
    // the module is asked for a repository on each call.
    return providesSimClientAccountRepository(module, clientAccountServiceProvider.get(), clientAccountStorageProvider.get(), firebaseServiceProvider.get(), logStorageServiceProvider.get(), cloudStorageServiceProvider.get(), pushNotificationsServiceProvider.get());
  }

  public static SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory create(SimRepositoryModule module,
      javax.inject.Provider<ClientAccountService> clientAccountServiceProvider,
      javax.inject.Provider<ClientAccountStorage> clientAccountStorageProvider,
      javax.inject.Provider<FirebaseService> firebaseServiceProvider,
      javax.inject.Provider<CloudStorageService> logStorageServiceProvider,
      javax.inject.Provider<CloudStorageService> cloudStorageServiceProvider,
      javax.inject.Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // Providers.asDaggerProvider adapts the javax.inject providers, so both overloads share one
    // constructor. The two CloudStorageService arguments must keep their fourth and fifth
    // positions here as well.
    return new SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory(module, Providers.asDaggerProvider(clientAccountServiceProvider), Providers.asDaggerProvider(clientAccountStorageProvider), Providers.asDaggerProvider(firebaseServiceProvider), Providers.asDaggerProvider(logStorageServiceProvider), Providers.asDaggerProvider(cloudStorageServiceProvider), Providers.asDaggerProvider(pushNotificationsServiceProvider));
  }

  public static SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory create(SimRepositoryModule module,
      Provider<ClientAccountService> clientAccountServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<CloudStorageService> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    return new SimRepositoryModule_ProvidesSimClientAccountRepositoryFactory(module, clientAccountServiceProvider, clientAccountStorageProvider, firebaseServiceProvider, logStorageServiceProvider, cloudStorageServiceProvider, pushNotificationsServiceProvider);
  }

  public static SimClientAccountRepository providesSimClientAccountRepository(
      SimRepositoryModule instance, ClientAccountService clientAccountService,
      ClientAccountStorage clientAccountStorage, FirebaseService firebaseService,
      CloudStorageService logStorageService, CloudStorageService cloudStorageService,
      PushNotificationsService pushNotificationsService) {
    // A null return from the module method becomes a NullPointerException here instead of a null
    // repository.
    return Preconditions.checkNotNullFromProvides(instance.providesSimClientAccountRepository(clientAccountService, clientAccountStorage, firebaseService, logStorageService, cloudStorageService, pushNotificationsService));
  }
}
