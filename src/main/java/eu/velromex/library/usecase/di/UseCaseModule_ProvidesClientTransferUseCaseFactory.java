/*
 * Supplies a ClientTransferUseCase built from three repositories, for orders, accounts and
 * transfers, each drawn from its own stored provider. get() reads the three providers in that
 * order and forwards the values, with the module, to the static helper. The helper calls
 * UseCaseModule.providesClientTransferUseCase and turns a null result into an exception. The
 * factory holds nothing besides the module and the providers it was constructed with, so each
 * get() is independent of earlier calls. Both create overloads reach the same constructor, the
 * javax.inject one after adapting each provider.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.repository.repos.ClientTransferRepository;
import eu.velromex.library.usecase.usecases.ClientTransferUseCase;

public final class UseCaseModule_ProvidesClientTransferUseCaseFactory implements Factory<ClientTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  private final Provider<ClientTransferRepository> clientTransferRepositoryProvider;

  public UseCaseModule_ProvidesClientTransferUseCaseFactory(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    this.module = module;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
    this.clientTransferRepositoryProvider = clientTransferRepositoryProvider;
  }

  @Override
  public ClientTransferUseCase get() {
    // A failure in any provider's get() stops the call before the module is reached, and the
    // providers after it in the argument list are then not queried.
    return providesClientTransferUseCase(module, clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get(), clientTransferRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesClientTransferUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      javax.inject.Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    return new UseCaseModule_ProvidesClientTransferUseCaseFactory(module, Providers.<ClientOrderRepository>asDaggerProvider(clientOrderRepositoryProvider), Providers.<ClientAccountRepository>asDaggerProvider(clientAccountRepositoryProvider), Providers.<ClientTransferRepository>asDaggerProvider(clientTransferRepositoryProvider));
  }

  public static UseCaseModule_ProvidesClientTransferUseCaseFactory create(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider,
      Provider<ClientTransferRepository> clientTransferRepositoryProvider) {
    // Dagger providers pass straight through without wrapping.
    return new UseCaseModule_ProvidesClientTransferUseCaseFactory(module, clientOrderRepositoryProvider, clientAccountRepositoryProvider, clientTransferRepositoryProvider);
  }

  public static ClientTransferUseCase providesClientTransferUseCase(UseCaseModule instance,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository,
      ClientTransferRepository clientTransferRepository) {
    // The three arguments are positional and map to the module method's parameters in the same
    // order: orders, accounts, transfers.
    return Preconditions.checkNotNullFromProvides(instance.providesClientTransferUseCase(clientOrderRepository, clientAccountRepository, clientTransferRepository));
  }
}
