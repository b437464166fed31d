/*
 * Constructs SimDriverOrderInteractor objects for Dagger from a VelroMexConfig and the simulator
 * driver order and driver account repositories, each supplied as a provider. Both create overloads
 * and the public constructor only store the providers. get() resolves them and passes the values
 * to newInstance, which invokes the interactor constructor. Unlike the driver account factory, the
 * order repository comes before the account repository in every signature here.
 */
package eu.velromex.library.usecase.usecases.simulator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;

public final class SimDriverOrderInteractor_Factory implements Factory<SimDriverOrderInteractor> {
  /**
   * Held unresolved and unchecked, so a null provider fails only when get() runs.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<SimDriverOrderRepository> driverOrderRepositoryProvider;

  private final Provider<SimDriverAccountRepository> driverAccountRepositoryProvider;

  public SimDriverOrderInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
  }

  @Override
  public SimDriverOrderInteractor get() {
    // Resolves config, order repository and account repository in that order and builds a new
    // interactor per call. Sharing of the resolved objects depends on the providers' scoping.
    return newInstance(velroMexConfigProvider.get(), driverOrderRepositoryProvider.get(), driverAccountRepositoryProvider.get());
  }

  public static SimDriverOrderInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      javax.inject.Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider, so the rest of the factory
    // deals only with Dagger providers.
    return new SimDriverOrderInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider));
  }

  public static SimDriverOrderInteractor_Factory create(
      Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider) {
    return new SimDriverOrderInteractor_Factory(velroMexConfigProvider, driverOrderRepositoryProvider, driverAccountRepositoryProvider);
  }

  /**
   * Builds the interactor directly from resolved values. The order must be config, order
   * repository, account repository, matching the constructor it calls.
   */
  public static SimDriverOrderInteractor newInstance(VelroMexConfig config,
      SimDriverOrderRepository driverOrderRepository,
      SimDriverAccountRepository driverAccountRepository) {
    return new SimDriverOrderInteractor(config, driverOrderRepository, driverAccountRepository);
  }
}
