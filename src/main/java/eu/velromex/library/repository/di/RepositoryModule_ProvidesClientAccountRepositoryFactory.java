/*
 * Assembles a ClientAccountRepository from six collaborators: a ClientAccountService, a
 * ClientAccountStorage, a FirebaseService, a MinioStorageImplementation held as the log storage, a
 * CloudStorageService and a PushNotificationsService. Each dependency sits behind its own
 * provider. On every call, get() resolves all six before passing them by position to
 * RepositoryModule.providesClientAccountRepository. The static provides method performs that
 * handoff and rejects a null result, so callers holding concrete instances can skip the factory.
 * Construction only records the providers, and no dependency is resolved until get().
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.ClientAccountService;
import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;
import eu.velromex.library.system.cloudstorage.CloudStorageService;
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.push.PushNotificationsService;

public final class RepositoryModule_ProvidesClientAccountRepositoryFactory implements Factory<ClientAccountRepository> {
  private final RepositoryModule module;

  private final Provider<ClientAccountService> clientAccountServiceProvider;

  private final Provider<ClientAccountStorage> clientAccountStorageProvider;

  private final Provider<FirebaseService> firebaseServiceProvider;

  /**
   * Typed to the concrete MinioStorageImplementation and passed as the fourth argument, which the
   * module receives as its logStorageService parameter.
   */
  private final Provider<MinioStorageImplementation> logStorageServiceProvider;

  private final Provider<CloudStorageService> cloudStorageServiceProvider;

  private final Provider<PushNotificationsService> pushNotificationsServiceProvider;

  public RepositoryModule_ProvidesClientAccountRepositoryFactory(RepositoryModule module,
      Provider<ClientAccountService> clientAccountServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // All seven fields are final and set once, so the factory never replaces a provider after
    // construction.
    this.module = module;
    this.clientAccountServiceProvider = clientAccountServiceProvider;
    this.clientAccountStorageProvider = clientAccountStorageProvider;
    this.firebaseServiceProvider = firebaseServiceProvider;
    this.logStorageServiceProvider = logStorageServiceProvider;
    this.cloudStorageServiceProvider = cloudStorageServiceProvider;
    this.pushNotificationsServiceProvider = pushNotificationsServiceProvider;
  }

  @Override
  public ClientAccountRepository get() {
    // The six provider calls run left to right, so a failure in, say, the Firebase provider stops
    // before the log storage, cloud storage and push providers are asked.
    return providesClientAccountRepository(module, clientAccountServiceProvider.get(), clientAccountStorageProvider.get(), firebaseServiceProvider.get(), logStorageServiceProvider.get(), cloudStorageServiceProvider.get(), pushNotificationsServiceProvider.get());
  }

  public static RepositoryModule_ProvidesClientAccountRepositoryFactory create(
      RepositoryModule module,
      javax.inject.Provider<ClientAccountService> clientAccountServiceProvider,
      javax.inject.Provider<ClientAccountStorage> clientAccountStorageProvider,
      javax.inject.Provider<FirebaseService> firebaseServiceProvider,
      javax.inject.Provider<MinioStorageImplementation> logStorageServiceProvider,
      javax.inject.Provider<CloudStorageService> cloudStorageServiceProvider,
      javax.inject.Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // Each of the six javax.inject providers is adapted with Providers.asDaggerProvider before it
    // reaches the shared constructor.
    return new RepositoryModule_ProvidesClientAccountRepositoryFactory(module, Providers.asDaggerProvider(clientAccountServiceProvider), Providers.asDaggerProvider(clientAccountStorageProvider), Providers.asDaggerProvider(firebaseServiceProvider), Providers.asDaggerProvider(logStorageServiceProvider), Providers.asDaggerProvider(cloudStorageServiceProvider), Providers.asDaggerProvider(pushNotificationsServiceProvider));
  }

  public static RepositoryModule_ProvidesClientAccountRepositoryFactory create(
      RepositoryModule module, Provider<ClientAccountService> clientAccountServiceProvider,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<FirebaseService> firebaseServiceProvider,
      Provider<MinioStorageImplementation> logStorageServiceProvider,
      Provider<CloudStorageService> cloudStorageServiceProvider,
      Provider<PushNotificationsService> pushNotificationsServiceProvider) {
    // This overload stores the Dagger providers as given, with no adaptation.
    return new RepositoryModule_ProvidesClientAccountRepositoryFactory(module, clientAccountServiceProvider, clientAccountStorageProvider, firebaseServiceProvider, logStorageServiceProvider, cloudStorageServiceProvider, pushNotificationsServiceProvider);
  }

  public static ClientAccountRepository providesClientAccountRepository(RepositoryModule instance,
      ClientAccountService clientAccountService, ClientAccountStorage storage,
      FirebaseService firebaseService, MinioStorageImplementation logStorageService,
      CloudStorageService cloudStorageService,
      PushNotificationsService pushNotificationsService) {
    // The module receives the account storage as its second argument, and a null return is turned
    // into a NullPointerException here instead of escaping into the object graph.
    return Preconditions.checkNotNullFromProvides(instance.providesClientAccountRepository(clientAccountService, storage, firebaseService, logStorageService, cloudStorageService, pushNotificationsService));
  }
}
