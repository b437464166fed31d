/*
 * Produces SimClientOrderInteractor objects for Dagger from the same three dependencies as the
 * client account factory: a VelroMexConfig plus the simulator client account and client order
 * repositories. Both create overloads end in the public constructor, which keeps the providers.
 * Each get() then pulls a value from every provider and passes them to newInstance. Nothing else
 * is stored, and constructing the factory is the only step required before get().
 */
package eu.velromex.library.usecase.usecases.simulator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository;
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository;

public final class SimClientOrderInteractor_Factory implements Factory<SimClientOrderInteractor> {
  /**
   * Not resolved at construction and not null-checked, so problems with this provider appear only
   * on the first get().
   */
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  private final Provider<SimClientAccountRepository> clientAccountRepositoryProvider;

  private final Provider<SimClientOrderRepository> clientOrderRepositoryProvider;

  public SimClientOrderInteractor_Factory(Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
    this.clientAccountRepositoryProvider = clientAccountRepositoryProvider;
    this.clientOrderRepositoryProvider = clientOrderRepositoryProvider;
  }

  @Override
  public SimClientOrderInteractor get() {
    // Evaluates the three providers left to right and builds a fresh interactor each time. Whether
    // the repositories are shared follows from the providers' own scoping.
    return newInstance(velroMexConfigProvider.get(), clientAccountRepositoryProvider.get(), clientOrderRepositoryProvider.get());
  }

  public static SimClientOrderInteractor_Factory create(
      javax.inject.Provider<VelroMexConfig> velroMexConfigProvider,
      javax.inject.Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      javax.inject.Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    // Converts each javax.inject provider to Dagger's Provider with Providers.asDaggerProvider,
    // then reuses the plain constructor.
    return new SimClientOrderInteractor_Factory(Providers.asDaggerProvider(velroMexConfigProvider), Providers.asDaggerProvider(clientAccountRepositoryProvider), Providers.asDaggerProvider(clientOrderRepositoryProvider));
  }

  public static SimClientOrderInteractor_Factory create(
      Provider<VelroMexConfig> velroMexConfigProvider,
      Provider<SimClientAccountRepository> clientAccountRepositoryProvider,
      Provider<SimClientOrderRepository> clientOrderRepositoryProvider) {
    return new SimClientOrderInteractor_Factory(velroMexConfigProvider, clientAccountRepositoryProvider, clientOrderRepositoryProvider);
  }

  /**
   * Builds the interactor straight from already resolved values. The order is config, account
   * repository, order repository, the same order get() passes them in.
   */
  public static SimClientOrderInteractor newInstance(VelroMexConfig config,
      SimClientAccountRepository clientAccountRepository,
      SimClientOrderRepository clientOrderRepository) {
    return new SimClientOrderInteractor(config, clientAccountRepository, clientOrderRepository);
  }
}
