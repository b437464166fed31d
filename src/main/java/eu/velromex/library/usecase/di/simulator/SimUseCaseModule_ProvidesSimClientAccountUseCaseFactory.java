/*
 * Supplies SimClientAccountUseCase objects to Dagger by asking SimUseCaseModule to build them from
 * a client account repository and a client order repository. The factory stores the module and one
 * provider per repository. Each get() pulls one repository from each provider and passes them to
 * the static helper, which calls the module and rejects a null result. The two create overloads
 * differ only in whether the providers must first be wrapped as Dagger providers.
 */
package eu.velromex.library.usecase.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase;

public final class SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory implements Factory<SimClientAccountUseCase> {
  /**
   * Module whose providesSimClientAccountUseCase method does the actual construction; the static
   * helper is handed this instance on every get().
   */
  private final SimUseCaseModule module;

  private final Provider<SimClientAccountRepository> clientAccountRepositoryProvider;

  private final Provider<SimClientOrderRepository> clientOrderRepositoryProvider;

  public SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory(SimUseCaseModule module,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    this.module = module;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
  }

  @Override
  public SimClientAccountUseCase get() {
    // Java evaluates arguments left to right, so the account repository is requested before the
    // order repository. Nothing is cached here, so every call builds a new use case from whatever
    // the providers return at that moment.
    return providesSimClientAccountUseCase(module, clientAccountRepositoryProvider.get(), clientOrderRepositoryProvider.get());
  }

  public static SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory create(SimUseCaseModule module,
      javax.inject.Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      javax.inject.Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    // Providers.asDaggerProvider adapts each javax.inject provider to the Dagger Provider type, so
    // both overloads reach the same constructor.
    return new SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory(module, Providers.asDaggerProvider(clientAccountRepositoryProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider));
  }

  public static SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory create(SimUseCaseModule module,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    return new SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory(module, clientAccountRepositoryProvider, clientOrderRepositoryProvider);
  }

  public static SimClientAccountUseCase providesSimClientAccountUseCase(
      SimUseCaseModule instance, SimClientAccountRepository clientAccountRepository,
      SimClientOrderRepository clientOrderRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands back null.
    return Preconditions.checkNotNullFromProvides(instance.providesSimClientAccountUseCase(clientAccountRepository, clientOrderRepository));
  }
}
