/*
 * Produces a ClientTransferRepository by fetching a ClientAccountStorage and a
 * ClientTransferService from their providers and passing them, storage first, to
 * RepositoryModule.providesClientTransferRepository. The providers are only stored at
 * construction, and resolution happens on each get() call. A null from the module method is
 * rejected with a NullPointerException.
 */
package eu.velromex.library.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.service.ClientTransferService;
import eu.velromex.library.repository.repos.ClientTransferRepository;
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;

public final class RepositoryModule_ProvidesClientTransferRepositoryFactory implements Factory<ClientTransferRepository> {
  private final RepositoryModule module;

  /**
   * Declared before the service provider, matching the module method's parameter order of storage,
   * then service.
   */
  private final Provider<ClientAccountStorage> clientAccountStorageProvider;

  private final Provider<ClientTransferService> clientTransferServiceProvider;

  public RepositoryModule_ProvidesClientTransferRepositoryFactory(RepositoryModule module,
      Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<ClientTransferService> clientTransferServiceProvider) {
    this.module = module;
    this.clientAccountStorageProvider = clientAccountStorageProvider;
    this.clientTransferServiceProvider = clientTransferServiceProvider;
  }

  @Override
  public ClientTransferRepository get() {
    // The storage provider is asked first, so if it throws, the transfer service is never
    // requested.
    return providesClientTransferRepository(module, clientAccountStorageProvider.get(), clientTransferServiceProvider.get());
  }

  public static RepositoryModule_ProvidesClientTransferRepositoryFactory create(
      RepositoryModule module,
      javax.inject.Provider<ClientAccountStorage> clientAccountStorageProvider,
      javax.inject.Provider<ClientTransferService> clientTransferServiceProvider) {
    // Adapts both javax.inject providers before delegating to the constructor.
    return new RepositoryModule_ProvidesClientTransferRepositoryFactory(module, Providers.asDaggerProvider(clientAccountStorageProvider), Providers.asDaggerProvider(clientTransferServiceProvider));
  }

  public static RepositoryModule_ProvidesClientTransferRepositoryFactory create(
      RepositoryModule module, Provider<ClientAccountStorage> clientAccountStorageProvider,
      Provider<ClientTransferService> clientTransferServiceProvider) {
    return new RepositoryModule_ProvidesClientTransferRepositoryFactory(module, clientAccountStorageProvider, clientTransferServiceProvider);
  }

  public static ClientTransferRepository providesClientTransferRepository(RepositoryModule instance,
      ClientAccountStorage storage, ClientTransferService clientTransferService) {
    // Usable without a factory instance when both dependencies are already at hand.
    return Preconditions.checkNotNullFromProvides(instance.providesClientTransferRepository(storage, clientTransferService));
  }
}
