/*
 * Supplies DriverOrderInteractor instances to Dagger by calling its constructor with a
 * VelroMexConfig, a DriverOrderRepository and a DriverAccountRepository. One provider is held for
 * each dependency. Every get() draws from all three and passes the values to newInstance. The
 * repositories are taken order first, then account, which is the reverse of the driver account
 * factory, and the create overloads differ only in whether providers are wrapped first.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.DriverAccountRepository;
import eu.velromex.library.repository.repos.DriverOrderRepository;

public final class DriverOrderInteractor_Factory implements Factory<DriverOrderInteractor> {
  /**
   * Configuration provider, called on every get(); any reuse of one config instance depends on the
   * provider passed in.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<DriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<DriverAccountRepository> driverAccountRepositoryProvider;

  public DriverOrderInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
  }

  @Override
  public DriverOrderInteractor get() {
    // Left-to-right evaluation fetches the config, then the order repository, then the account
    // repository. No result is stored, so each call yields a new interactor.
    return newInstance(velroMexConfigProvider.get(), driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get());
  }

  public static DriverOrderInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    // Each javax.inject provider is wrapped by Providers.asDaggerProvider so this overload and the
    // next use the same constructor.
    return new DriverOrderInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider));
  }

  public static DriverOrderInteractor_Factory create(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<DriverOrderRepository> driverOrderRepositoryProvider,
      Provider<DriverAccountRepository> driverAccountRepositoryProvider) {
    return new DriverOrderInteractor_Factory(velroMexConfigProvider, driverOrderRepositoryProvider, driverAccountRepositoryProvider);
  }

  public static DriverOrderInteractor newInstance(VelroMexConfig velroMexConfig,
      DriverOrderRepository driverOrderRepository,
      DriverAccountRepository driverAccountRepository) {
    // A direct constructor call never yields null, so no null check is needed here.
    return new DriverOrderInteractor(velroMexConfig, driverOrderRepository, driverAccountRepository);
  }
}
