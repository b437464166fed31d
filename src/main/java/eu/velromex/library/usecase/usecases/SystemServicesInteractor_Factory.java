/*
 * Supplies SystemServicesInteractor instances to Dagger by resolving one SystemRepository provider
 * inside get() and passing it to newInstance. The two create overloads differ only in accepting a
 * javax.inject or a Dagger provider.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.SystemRepository;

public final class SystemServicesInteractor_Factory implements Factory<SystemServicesInteractor> {
  private final Provider<SystemRepository> systemRepositoryProvider;

  public SystemServicesInteractor_Factory(Provider<SystemRepository> systemRepositoryProvider) {
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  @Override
  public SystemServicesInteractor get() {
    // Builds a new interactor on each call. Whether the same repository is reused depends on how
    // the provider is scoped.
    return newInstance(systemRepositoryProvider.get());
  }

  public static SystemServicesInteractor_Factory create(
      javax.inject.Provider<SystemRepository> systemRepositoryProvider) {
    return new SystemServicesInteractor_Factory(Providers.asDaggerProvider(systemRepositoryProvider));
  }

  public static SystemServicesInteractor_Factory create(
      Provider<SystemRepository> systemRepositoryProvider) {
    return new SystemServicesInteractor_Factory(systemRepositoryProvider);
  }

  public static SystemServicesInteractor newInstance(SystemRepository systemRepository) {
    return new SystemServicesInteractor(systemRepository);
  }
}
