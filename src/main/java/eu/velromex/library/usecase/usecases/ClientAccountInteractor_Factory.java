/*
 * Supplies ClientAccountInteractor instances to Dagger by calling its constructor with a
 * VelroMexConfig, a ClientOrderRepository and a ClientAccountRepository. The factory keeps one
 * provider per dependency. Each get() pulls one value from each provider and passes them to
 * newInstance. The two create overloads differ only in whether javax.inject providers must first
 * be wrapped as Dagger providers.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;

public final class ClientAccountInteractor_Factory implements Factory<ClientAccountInteractor> {
  /**
   * Provider of the configuration object; it is queried again on every get(), so any caching
   * depends on the provider that was supplied.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  public ClientAccountInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
  }

  @Override
  public ClientAccountInteractor get() {
    // Arguments evaluate left to right, so the config is fetched first, then the order repository,
    // then the account repository. Each call builds a new interactor.
    return newInstance(velroMexConfigProvider.get(), clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get());
  }

  public static ClientAccountInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    // Every javax.inject provider is adapted with Providers.asDaggerProvider so both overloads
    // reach the same constructor.
    return new ClientAccountInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider));
  }

  public static ClientAccountInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    return new ClientAccountInteractor_Factory(velroMexConfigProvider, clientOrderRepositoryProvider, clientAccountRepositoryProvider);
  }

  public static ClientAccountInteractor newInstance(VelroMexConfig velroMexConfig,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository) {
    // No null check is needed here, because a constructor call cannot return null, unlike the
    // module-based factories.
    return new ClientAccountInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository);
  }
}
