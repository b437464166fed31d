/*
 * Supplies a DriverTransferUseCase from three repositories (driver orders, driver accounts and
 * driver transfers), each kept as a provider and read only when get() runs. The values go with the
 * module to the static helper, which calls UseCaseModule.providesDriverTransferUseCase and throws
 * instead of returning null. Because providers are read lazily, constructing the factory does not
 * yet ask for any repository, and each get() repeats the reads and the module call. The
 * javax.inject create overload wraps all three providers before reaching the constructor, while
 * the Dagger overload passes them through.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.repository.repos.DriverTransferRepository;
import eu.velromex.library.usecase.usecases.DriverTransferUseCase;

public final class UseCaseModule_ProvidesDriverTransferUseCaseFactory implements Factory<DriverTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<DriverTransferRepository> driverTransferRepositoryProvider;

  public UseCaseModule_ProvidesDriverTransferUseCaseFactory(UseCaseModule module,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    this.module = module;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverTransferRepositoryProvider = driverTransferRepositoryProvider;
  }

  @Override
  public DriverTransferUseCase get() {
    // Arguments are evaluated left to right, so if the order provider throws, the account and
    // transfer providers are never consulted on that call.
    return providesDriverTransferUseCase(module, driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get(), driverTransferRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesDriverTransferUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    return new UseCaseModule_ProvidesDriverTransferUseCaseFactory(module, Providers.<DriverOrderRepository>asDaggerProvider(driverOrderRepositoryProvider), Providers.<DriverAccountRepository>asDaggerProvider(driverAccountRepositoryProvider), Providers.<DriverTransferRepository>asDaggerProvider(driverTransferRepositoryProvider));
  }

  public static UseCaseModule_ProvidesDriverTransferUseCaseFactory create(UseCaseModule module,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    // This calls the same constructor as the wrapping overload above; the two differ only in the
    // declared provider type.
    return new UseCaseModule_ProvidesDriverTransferUseCaseFactory(module, driverOrderRepositoryProvider, driverAccountRepositoryProvider, driverTransferRepositoryProvider);
  }

  public static DriverTransferUseCase providesDriverTransferUseCase(UseCaseModule instance,
      DriverOrderRepository driverOrderRepository,
      DriverAccountRepository driverAccountRepository,
      DriverTransferRepository driverTransferRepository) {
    // The module method receives its repositories in the same positional order as this helper's
    // parameters: orders, accounts, transfers.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverTransferUseCase(driverOrderRepository, driverAccountRepository, driverTransferRepository));
  }
}
