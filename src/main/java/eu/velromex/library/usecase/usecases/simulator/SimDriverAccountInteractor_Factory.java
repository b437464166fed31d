/*
 * Makes SimDriverAccountInteractor objects for Dagger from a VelroMexConfig and the simulator
 * driver account and driver order repositories, each held as a provider. The two create overloads
 * accept either javax.inject or Dagger providers and both end in the constructor, which only
 * stores them. On each get() the providers are resolved and their values forwarded to newInstance.
 * The three final provider fields are the factory's only state.
 */
package eu.velromex.library.usecase.usecases.simulator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository;

public final class SimDriverAccountInteractor_Factory implements Factory<SimDriverAccountInteractor> {
  /**
   * Not checked for null when stored, so a null provider shows up only once get() calls it.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<SimDriverAccountRepository> driverAccountRepositoryProvider;

  private final Provider<SimDriverOrderRepository> driverOrderRepositoryProvider;

  public SimDriverAccountInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.driverAccountRepositoryProvider = driverAccountRepositoryProvider;
    this.driverOrderRepositoryProvider = driverOrderRepositoryProvider;
  }

  @Override
  public SimDriverAccountInteractor get() {
    // Calls the config provider first, then the account and order repository providers, and
    // returns a new interactor on every call. Reuse of the underlying objects depends on provider
    // scoping.
    return newInstance(velroMexConfigProvider.get(), driverAccountRepositoryProvider.get(), driverOrderRepositoryProvider.get());
  }

  public static SimDriverAccountInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      javax.inject.Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    // Bridges javax.inject providers to Dagger's Provider through Providers.asDaggerProvider
    // before calling the constructor.
    return new SimDriverAccountInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(driverAccountRepositoryProvider), Providers.asDaggerProvider(driverOrderRepositoryProvider));
  }

  public static SimDriverAccountInteractor_Factory create(
      Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimDriverAccountRepository> driverAccountRepositoryProvider,
      Provider<SimDriverOrderRepository> driverOrderRepositoryProvider) {
    return new SimDriverAccountInteractor_Factory(velroMexConfigProvider, driverAccountRepositoryProvider, driverOrderRepositoryProvider);
  }

  /**
   * Takes the account repository before the order repository. This is the reverse of
   * SimDriverOrderInteractor_Factory.newInstance, so calls cannot be copied between the two
   * unchanged.
   */
  public static SimDriverAccountInteractor newInstance(VelroMexConfig config,
      SimDriverAccountRepository driverAccountRepository,
      SimDriverOrderRepository driverOrderRepository) {
    return new SimDriverAccountInteractor(config, driverAccountRepository, driverOrderRepository);
  }
}
