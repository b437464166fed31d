/*
 * Supplies a DriverOrderUseCase from a DriverOrderRepository and a DriverAccountRepository, each
 * drawn from a stored provider when get() runs and handed to
 * UseCaseModule.providesDriverOrderUseCase through the static helper. The helper wraps the module
 * result in a non-null check, and callers holding concrete repositories may call it directly
 * instead of going through get(). The constructor takes Dagger providers only, so the javax.inject
 * create overload adapts its arguments first.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.usecase.usecases.DriverOrderUseCase;

public final class UseCaseModule_ProvidesDriverOrderUseCaseFactory implements Factory<DriverOrderUseCase> {
  private final UseCaseModule module;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  public UseCaseModule_ProvidesDriverOrderUseCaseFactory(UseCaseModule module,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    this.module = module;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
  }

  @Override
  public DriverOrderUseCase get() {
    // The order provider is read before the account provider. Nothing is cached, so each call
    // reaches the module again.
    return providesDriverOrderUseCase(module, driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesDriverOrderUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    return new UseCaseModule_ProvidesDriverOrderUseCaseFactory(module, Providers.<DriverOrderRepository>asDaggerProvider(driverOrderRepositoryProvider), Providers.<DriverAccountRepository>asDaggerProvider(driverAccountRepositoryProvider));
  }

  public static UseCaseModule_ProvidesDriverOrderUseCaseFactory create(UseCaseModule module,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    return new UseCaseModule_ProvidesDriverOrderUseCaseFactory(module, driverOrderRepositoryProvider, driverAccountRepositoryProvider);
  }

  public static DriverOrderUseCase providesDriverOrderUseCase(UseCaseModule instance,
      DriverOrderRepository driverOrderRepository,
      DriverAccountRepository driverAccountRepository) {
    // The constructor stores its arguments unchecked, so a null module only shows up here, as a
    // NullPointerException on this call.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverOrderUseCase(driverOrderRepository, driverAccountRepository));
  }
}
