/*
 * Supplies ClientOrderInteractor instances to Dagger by calling its constructor with a
 * VelroMexConfig, a ClientOrderRepository and a ClientAccountRepository. One provider is stored
 * for each dependency. Every get() draws from all three providers and passes the values to
 * newInstance. The create overloads differ only in whether javax.inject providers are wrapped
 * first. The dependencies and their order are the same as in the client account factory.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;

public final class ClientOrderInteractor_Factory implements Factory<ClientOrderInteractor> {
  /**
   * Configuration provider, called afresh on each get(); this class does not keep the value.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  public ClientOrderInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
  }

  @Override
  public ClientOrderInteractor get() {
    // The config, then the order repository, then the account repository are fetched in that order
    // because arguments evaluate left to right. A new interactor is returned on every call.
    return newInstance(velroMexConfigProvider.get(), clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get());
  }

  public static ClientOrderInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    // Providers.asDaggerProvider adapts each javax.inject provider so this overload can share the
    // constructor with the next one.
    return new ClientOrderInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider));
  }

  public static ClientOrderInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    return new ClientOrderInteractor_Factory(velroMexConfigProvider, clientOrderRepositoryProvider, clientAccountRepositoryProvider);
  }

  public static ClientOrderInteractor newInstance(VelroMexConfig velroMexConfig,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository) {
    // A direct constructor call cannot yield null, so unlike the module-based factories no null
    // check follows.
    return new ClientOrderInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository);
  }
}
