/*
 * Builds DriverTransferInteractor objects for Dagger from four dependencies, each reached through
 * a provider: a VelroMexConfig and the driver order, account and transfer repositories. The public
 * constructor and both create overloads only store the providers. The two overloads differ only in
 * whether they accept javax.inject or Dagger providers. Later, get() resolves each provider and
 * hands the values to newInstance, which calls the interactor constructor. No state is kept beyond
 * the four final provider references.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;
import eu.velromex.library.repository.repos.DriverTransferRepository;

public final class DriverTransferInteractor_Factory implements Factory<DriverTransferInteractor> {
  /**
   * Kept as a provider rather than a resolved value, so the dependency is looked up only when
   * get() runs. None of the four fields is checked for null here, so a null provider surfaces as a
   * NullPointerException on the first get().
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<DriverTransferRepository> driverTransferRepositoryProvider;

  public DriverTransferInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverTransferRepositoryProvider = driverTransferRepositoryProvider;
  }

  @Override
  public DriverTransferInteractor get() {
    // Resolves the providers left to right in parameter order and constructs a new interactor on
    // every call. Whether the config and repositories are shared between calls depends on how the
    // passed providers are scoped.
    return newInstance(velroMexConfigProvider.get(), driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get(), driverTransferRepositoryProvider.get());
  }

  public static DriverTransferInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider, so the constructor only
    // ever receives Dagger's Provider type.
    return new DriverTransferInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider), Providers.asDaggerProvider(driverTransferRepositoryProvider));
  }

  public static DriverTransferInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverTransferRepository> driverTransferRepositoryProvider) {
    return new DriverTransferInteractor_Factory(velroMexConfigProvider, driverOrderRepositoryProvider, driverAccountRepositoryProvider, driverTransferRepositoryProvider);
  }

  /**
   * Skips the providers and takes ready-made dependencies. The argument order must match the
   * DriverTransferInteractor constructor: config, order, account, transfer.
   */
  public static DriverTransferInteractor newInstance(VelroMexConfig config,
      DriverOrderRepository driverOrderRepository, DriverAccountRepository driverAccountRepository,
      DriverTransferRepository driverTransferRepository) {
    return new DriverTransferInteractor(config, driverOrderRepository, driverAccountRepository, driverTransferRepository);
  }
}
