/*
 * Supplies SimDriverAccountUseCase objects to Dagger by having SimUseCaseModule build them from a
 * driver account repository and a driver order repository. The factory stores the module and one
 * provider for each repository. Every get() pulls both repositories and passes them to the static
 * helper, which calls the module and refuses a null result. The create overloads differ only in
 * whether javax.inject providers are wrapped as Dagger providers before construction.
 */
package eu.velromex.library.usecase.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase;

public final class SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory implements Factory<SimDriverAccountUseCase> {
  /**
   * Module whose providesSimDriverAccountUseCase method performs the construction; the static
   * helper receives this instance on every get().
   */
  private final SimUseCaseModule module;

  private final Provider<SimDriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<SimDriverOrderRepository> driverOrderRepositoryProvider;

  public SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory(SimUseCaseModule module,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    this.module = module;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
  }

  @Override
  public SimDriverAccountUseCase get() {
    // Left-to-right argument evaluation asks for the account repository before the order
    // repository. Nothing is cached here, so each call produces a new use case from the providers'
    // current results.
    return providesSimDriverAccountUseCase(module, driverAccountRepositoryProvider.get(), driverOrderRepositoryProvider.get());
  }

  public static SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory create(
      SimUseCaseModule module,
      javax.inject.Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    // Providers.asDaggerProvider adapts each javax.inject provider to the Dagger Provider type so
    // both overloads use one constructor.
    return new SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory(module, Providers.asDaggerProvider(driverAccountRepositoryProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider));
  }

  public static SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory create(
      SimUseCaseModule module,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    return new SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory(module, driverAccountRepositoryProvider, driverOrderRepositoryProvider);
  }

  public static SimDriverAccountUseCase providesSimDriverAccountUseCase(
      SimUseCaseModule instance, SimDriverAccountRepository driverAccountRepository,
      SimDriverOrderRepository driverOrderRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesSimDriverAccountUseCase(driverAccountRepository, driverOrderRepository));
  }
}
