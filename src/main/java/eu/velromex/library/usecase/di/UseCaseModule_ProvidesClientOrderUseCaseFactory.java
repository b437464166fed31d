/*
 * Supplies a ClientOrderUseCase from a ClientOrderRepository and a ClientAccountRepository, taken
 * in that order. get() fetches both from the stored providers and passes them through the static
 * helper to UseCaseModule.providesClientOrderUseCase, whose result must not be null. The static
 * helper can also be called directly with ready repositories, and the create overloads accept
 * either kind of provider.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.usecase.usecases.ClientOrderUseCase;

public final class UseCaseModule_ProvidesClientOrderUseCaseFactory implements Factory<ClientOrderUseCase> {
  private final UseCaseModule module;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  public UseCaseModule_ProvidesClientOrderUseCaseFactory(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    this.module = module;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
  }

  @Override
  public ClientOrderUseCase get() {
    // Every call fetches fresh values from both providers, the order repository first, and reaches
    // the module again. Any reuse of instances comes from the providers or the module, not from
    // this factory.
    return providesClientOrderUseCase(module, clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesClientOrderUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    // Each javax.inject provider is wrapped so that the single constructor, which takes Dagger
    // providers, serves both overloads.
    return new UseCaseModule_ProvidesClientOrderUseCaseFactory(module, Providers.<ClientOrderRepository>asDaggerProvider(clientOrderRepositoryProvider), Providers.<ClientAccountRepository>asDaggerProvider(clientAccountRepositoryProvider));
  }

  public static UseCaseModule_ProvidesClientOrderUseCaseFactory create(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    return new UseCaseModule_ProvidesClientOrderUseCaseFactory(module, clientOrderRepositoryProvider, clientAccountRepositoryProvider);
  }

  public static ClientOrderUseCase providesClientOrderUseCase(UseCaseModule instance,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providesClientOrderUseCase(clientOrderRepository, clientAccountRepository));
  }
}
