/*
 * Creates SimClientAccountInteractor objects for Dagger from a VelroMexConfig and the simulator
 * client account and client order repositories, each reached through a provider. The create
 * overloads and the public constructor only store providers. get() then resolves all three and
 * forwards them to newInstance, which calls the interactor constructor directly. The factory holds
 * no state besides these final provider fields.
 */
package eu.velromex.library.usecase.usecases.simulator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;

public final class SimClientAccountInteractor_Factory implements Factory<SimClientAccountInteractor> {
  /**
   * Stored without a null check, so a null provider fails only when get() dereferences it.
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<SimClientAccountRepository> clientAccountRepositoryProvider;

  private final Provider<SimClientOrderRepository> clientOrderRepositoryProvider;

  public SimClientAccountInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
  }

  @Override
  public SimClientAccountInteractor get() {
    // Runs once per requested interactor, so each call yields a distinct
    // SimClientAccountInteractor even when the providers hand back the same repositories.
    return newInstance(velroMexConfigProvider.get(), clientAccountRepositoryProvider.get(), clientOrderRepositoryProvider.get());
  }

  public static SimClientAccountInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      javax.inject.Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    // Adapts the javax.inject providers through Providers.asDaggerProvider before delegating to
    // the constructor.
    return new SimClientAccountInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider));
  }

  public static SimClientAccountInteractor_Factory create(
      Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    return new SimClientAccountInteractor_Factory(velroMexConfigProvider, clientAccountRepositoryProvider, clientOrderRepositoryProvider);
  }

  /**
   * Parameter order is config, account repository, then order repository, matching the call in
   * get(). Swapping the two repositories would not compile, because their types differ.
   */
  public static SimClientAccountInteractor newInstance(VelroMexConfig config,
      SimClientAccountRepository clientAccountRepository,
      SimClientOrderRepository clientOrderRepository) {
    return new SimClientAccountInteractor(config, clientAccountRepository, clientOrderRepository);
  }
}
