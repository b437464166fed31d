/*
 * Supplies SimDriverOrderUseCase objects to Dagger by having SimUseCaseModule build them from a
 * driver order repository and a driver account repository. The factory holds the module and one
 * provider per repository. Each get() fetches both repositories and passes them to the static
 * helper, which forwards them to the module and rejects a null result. The repositories are passed
 * order first, then account, which is the reverse of the driver account factory.
 */
package eu.velromex.library.usecase.di.simulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase;

public final class SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory implements Factory<SimDriverOrderUseCase> {
  /**
   * Module instance handed to the static helper on each get() so its provides method can create
   * the use case.
   */
  private final SimUseCaseModule module;

  private final Provider<SimDriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<SimDriverAccountRepository> driverAccountRepositoryProvider;

  public SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory(SimUseCaseModule module,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    this.module = module;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
  }

  @Override
  public SimDriverOrderUseCase get() {
    // The order repository provider runs before the account repository provider because arguments
    // evaluate left to right. No result is stored, so each get() returns whatever the module
    // builds for that call.
    return providesSimDriverOrderUseCase(module, driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get());
  }

  public static SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory create(
      SimUseCaseModule module,
      javax.inject.Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    // The javax.inject providers are wrapped by Providers.asDaggerProvider so this overload and
    // the next share one constructor.
    return new SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory(module, Providers.asDaggerProvider(driverOrderRepositoryProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider));
  }

  public static SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory create(
      SimUseCaseModule module, Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    return new SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory(module, driverOrderRepositoryProvider, driverAccountRepositoryProvider);
  }

  public static SimDriverOrderUseCase providesSimDriverOrderUseCase(SimUseCaseModule instance,
      SimDriverOrderRepository driverOrderRepository,
      SimDriverAccountRepository driverAccountRepository) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather
    // than passing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesSimDriverOrderUseCase(driverOrderRepository, driverAccountRepository));
  }
}
