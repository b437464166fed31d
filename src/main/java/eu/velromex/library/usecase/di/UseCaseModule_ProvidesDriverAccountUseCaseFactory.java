/*
 * Supplies a DriverAccountUseCase by fetching a DriverAccountRepository and a
 * DriverOrderRepository from stored providers and passing them to
 * UseCaseModule.providesDriverAccountUseCase through the static helper, which rejects a null
 * result. Unlike the driver order factory, this one takes the account repository first. The two
 * parameters have different types, so swapped arguments fail to compile rather than miswiring.
 * Either create overload yields the same factory, the javax.inject one after wrapping its
 * providers.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.usecase.usecases.DriverAccountUseCase;

public final class UseCaseModule_ProvidesDriverAccountUseCaseFactory implements Factory<DriverAccountUseCase> {
  private final UseCaseModule module;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  public UseCaseModule_ProvidesDriverAccountUseCaseFactory(UseCaseModule module,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    this.module = module;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
  }

  @Override
  public DriverAccountUseCase get() {
    // No instance is kept: each call reads the account provider, then the order provider, then
    // calls the module.
    return providesDriverAccountUseCase(module, driverAccountRepositoryProvider.get(), driverOrderRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesDriverAccountUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    return new UseCaseModule_ProvidesDriverAccountUseCaseFactory(module, Providers.<DriverAccountRepository>asDaggerProvider(driverAccountRepositoryProvider), Providers.<DriverOrderRepository>asDaggerProvider(driverOrderRepositoryProvider));
  }

  public static UseCaseModule_ProvidesDriverAccountUseCaseFactory create(UseCaseModule module,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    return new UseCaseModule_ProvidesDriverAccountUseCaseFactory(module, driverAccountRepositoryProvider, driverOrderRepositoryProvider);
  }

  public static DriverAccountUseCase providesDriverAccountUseCase(UseCaseModule instance,
      DriverAccountRepository driverAccountRepository,
      DriverOrderRepository driverOrderRepository) {
    // A null from the module raises a NullPointerException here, so a null never reaches the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverAccountUseCase(driverAccountRepository, driverOrderRepository));
  }
}
