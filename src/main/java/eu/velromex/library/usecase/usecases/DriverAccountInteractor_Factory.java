/*
 * Supplies DriverAccountInteractor instances to Dagger by calling its constructor with a
 * VelroMexConfig, a DriverAccountRepository and a DriverOrderRepository. The factory keeps one
 * provider per dependency. Each get() takes one value from every provider and passes them to
 * newInstance. The create overloads differ only in whether javax.inject providers must first be
 * wrapped as Dagger providers.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;

public final class DriverAccountInteractor_Factory implements Factory<DriverAccountInteractor> {
  /**
   * Configuration provider, consulted again on every get(); this class keeps no copy of the value.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  public DriverAccountInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
  }

  @Override
  public DriverAccountInteractor get() {
    // The config is fetched first, then the account repository, then the order repository,
    // following left-to-right argument evaluation. Each call produces a new interactor.
    return newInstance(velroMexConfigProvider.get(), driverAccountRepositoryProvider.get(), driverOrderRepositoryProvider.get());
  }

  public static DriverAccountInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    // Providers.asDaggerProvider adapts each javax.inject provider so both overloads share one
    // constructor.
    return new DriverAccountInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider));
  }

  public static DriverAccountInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider) {
    return new DriverAccountInteractor_Factory(velroMexConfigProvider, driverAccountRepositoryProvider, driverOrderRepositoryProvider);
  }

  public static DriverAccountInteractor newInstance(VelroMexConfig velroMexConfig,
      DriverAccountRepository driverAccountRepository,
      DriverOrderRepository driverOrderRepository) {
    // The constructor cannot return null, so unlike the module-based factories this path has no
    // null check.
    return new DriverAccountInteractor(velroMexConfig, driverAccountRepository, driverOrderRepository);
  }
}
