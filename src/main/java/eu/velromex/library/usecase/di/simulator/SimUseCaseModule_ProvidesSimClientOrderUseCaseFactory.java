/*
 * Supplies SimClientOrderUseCase objects to Dagger by asking SimUseCaseModule to build them from a
 * client order repository and a client account repository. The factory keeps the module and one
 * provider per repository. Each get() fetches both repositories and hands them to the static
 * helper, which forwards them to the module and rejects a null result. The repository order here
 * is order first, then account, which is the reverse of the client account factory.
 */
package eu.velromex.library.usecase.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase;

public final class SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory implements Factory<SimClientOrderUseCase> {
  /**
   * Module instance that is passed to the static helper on each get() so its provides method can
   * build the use case.
   */
  private final SimUseCaseModule module;

  private final Provider<SimClientOrderRepository> clientOrderRepositoryProvider;

  private final Provider<SimClientAccountRepository> clientAccountRepositoryProvider;

  public SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory(SimUseCaseModule module,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider) {
    this.module = module;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
  }

  @Override
  public SimClientOrderUseCase get() {
    // The order repository provider is called before the account repository provider because
    // arguments evaluate left to right. No instance is kept between calls, so each get() yields a
    // fresh module result.
    return providesSimClientOrderUseCase(module, clientOrderRepositoryProvider.get(), clientAccountRepositoryProvider.get());
  }

  public static SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory create(SimUseCaseModule module,
      javax.inject.Provider<SimClientOrderRepository> clientOrderRepositoryProvider,
      javax.inject.Provider<SimClientAccountRepository> clientAccountRepositoryProvider) {
    // Both javax.inject providers are wrapped with Providers.asDaggerProvider so this overload and
    // the next share one constructor.
    return new SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory(module, Providers.asDaggerProvider(clientOrderRepositoryProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider));
  }

  public static SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory create(SimUseCaseModule module,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider) {
    return new SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory(module, clientOrderRepositoryProvider, clientAccountRepositoryProvider);
  }

  public static SimClientOrderUseCase providesSimClientOrderUseCase(
      SimUseCaseModule instance, SimClientOrderRepository clientOrderRepository,
      SimClientAccountRepository clientAccountRepository) {
    // A null return from the module makes checkNotNullFromProvides throw a NullPointerException
    // instead of passing null on to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesSimClientOrderUseCase(clientOrderRepository, clientAccountRepository));
  }
}
