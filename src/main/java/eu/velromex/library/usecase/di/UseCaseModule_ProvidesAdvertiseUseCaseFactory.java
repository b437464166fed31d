/*
 * Supplies an AdvertiseUseCase on demand: get() fetches an AdvertiseRepository from the stored
 * provider and passes it, together with the module, to the static helper. The helper calls
 * UseCaseModule.providesAdvertiseUseCase and rejects a null result. The two create overloads
 * differ only in the provider type they accept.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.AdvertiseRepository;
import eu.velromex.library.usecase.usecases.AdvertiseUseCase;

public final class UseCaseModule_ProvidesAdvertiseUseCaseFactory implements Factory<AdvertiseUseCase> {
  private final UseCaseModule module;

  private final Provider<AdvertiseRepository> advertiseRepositoryProvider;

  public UseCaseModule_ProvidesAdvertiseUseCaseFactory(UseCaseModule module,
      Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    this.module = module;
    this.advertiseRepositoryProvider = advertiseRepositoryProvider;
  }

  @Override
  public AdvertiseUseCase get() {
    // Nothing is cached here, so each call asks the provider for a repository and the module for a
    // use case afresh.
    return providesAdvertiseUseCase(module, advertiseRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesAdvertiseUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    // The javax.inject provider is adapted to the Dagger provider type that the constructor needs.
    return new UseCaseModule_ProvidesAdvertiseUseCaseFactory(module, Providers.<AdvertiseRepository>asDaggerProvider(advertiseRepositoryProvider));
  }

  public static UseCaseModule_ProvidesAdvertiseUseCaseFactory create(UseCaseModule module,
      Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    return new UseCaseModule_ProvidesAdvertiseUseCaseFactory(module, advertiseRepositoryProvider);
  }

  public static AdvertiseUseCase providesAdvertiseUseCase(UseCaseModule instance,
      AdvertiseRepository advertiseRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providesAdvertiseUseCase(advertiseRepository));
  }
}
