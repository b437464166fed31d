/*
 * Supplies a ClientAccountUseCase by drawing a ClientOrderRepository and a ClientAccountRepository
 * from two stored providers and handing both to UseCaseModule.providesClientAccountUseCase. get()
 * routes through the static helper, which a caller that already holds both repositories can also
 * use directly. Either way, a null from the module fails with an exception instead of being
 * returned. Both create overloads end in the same constructor, the javax.inject one after wrapping
 * each provider.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.ClientAccountRepository;
import eu.velromex.library.repository.repos.ClientOrderRepository;
import eu.velromex.library.usecase.usecases.ClientAccountUseCase;

public final class UseCaseModule_ProvidesClientAccountUseCaseFactory implements Factory<ClientAccountUseCase> {
  private final UseCaseModule module;

  private final Provider<ClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<ClientAccountRepository> clientAccountRepositoryProvider;

  public UseCaseModule_ProvidesClientAccountUseCaseFactory(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    this.module = module;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
  }

  @Override
  public ClientAccountUseCase get() {
    // Java evaluates arguments left to right, so the order repository is requested before the
    // account repository on every call, and no instance is kept between calls.
    return providesClientAccountUseCase(module, clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesClientAccountUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    return new UseCaseModule_ProvidesClientAccountUseCaseFactory(module, Providers.<ClientOrderRepository>asDaggerProvider(clientOrderRepositoryProvider), Providers.<ClientAccountRepository>asDaggerProvider(clientAccountRepositoryProvider));
  }

  public static UseCaseModule_ProvidesClientAccountUseCaseFactory create(UseCaseModule module,
      Provider<ClientOrderRepository> clientOrderRepositoryProvider,
      Provider<ClientAccountRepository> clientAccountRepositoryProvider) {
    return new UseCaseModule_ProvidesClientAccountUseCaseFactory(module, clientOrderRepositoryProvider, clientAccountRepositoryProvider);
  }

  public static ClientAccountUseCase providesClientAccountUseCase(UseCaseModule instance,
      ClientOrderRepository clientOrderRepository,
      ClientAccountRepository clientAccountRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.providesClientAccountUseCase(clientOrderRepository, clientAccountRepository));
  }
}
