/*
 * Supplies ClientTransferInteractor instances to Dagger by calling its constructor with a
 * VelroMexConfig and three client repositories: order, account and transfer. The factory stores
 * one provider per dependency, four in all. Each get() draws one value from every provider in
 * declaration order and passes them to newInstance, which constructs the interactor. The two
 * create overloads differ only in whether the incoming providers are javax.inject ones that must
 * be wrapped before they reach the constructor.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.repository.repos.ClientTransferRepository;

public final class ClientTransferInteractor_Factory implements Factory<ClientTransferInteractor> {
  /**
   * Configuration provider; it is called on every get(), so sharing of one config instance depends
   * on the provider supplied, not on this class.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  /**
   * Transfer repository provider, the one dependency this factory has that the client account and
   * client order factories lack.
   */
  private final Provider<ClientTransferRepository> clientTransferRepositoryProvider;

  public ClientTransferInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
    this.clientTransferRepositoryProvider = clientTransferRepositoryProvider;
  }

  @Override
  public ClientTransferInteractor get() {
    // Arguments evaluate left to right, so the providers run in the order config, order
    // repository, account repository, transfer repository. The result is not cached, so each call
    // builds a new interactor.
    return newInstance(velroMexConfigProvider.get(), clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get(), clientTransferRepositoryProvider.get());
  }

  public static ClientTransferInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      javax.inject.Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    // Each of the four javax.inject providers is wrapped by Providers.asDaggerProvider so both
    // overloads end at the same constructor.
    return new ClientTransferInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider), Providers.asDaggerProvider(clientTransferRepositoryProvider));
  }

  public static ClientTransferInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    return new ClientTransferInteractor_Factory(velroMexConfigProvider, clientOrderRepositoryProvider, clientAccountRepositoryProvider, clientTransferRepositoryProvider);
  }

  public static ClientTransferInteractor newInstance(VelroMexConfig velroMexConfig,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository,
      ClientTransferRepository clientTransferRepository) {
    // Construction goes straight to the interactor's constructor, which cannot return null, so no
    // null check is applied.
    return new ClientTransferInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository, clientTransferRepository);
  }
}
