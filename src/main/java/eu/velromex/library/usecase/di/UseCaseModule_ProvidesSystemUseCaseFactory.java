/*
 * Supplies a SystemServicesUseCase by reading a SystemRepository from its provider on each get()
 * and passing it to UseCaseModule.providesSystemUseCase through the static helper, which rejects a
 * null result. Both create overloads construct the same factory, the javax.inject one after
 * adapting the provider.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.SystemRepository;
import eu.velromex.library.usecase.usecases.SystemServicesUseCase;

public final class UseCaseModule_ProvidesSystemUseCaseFactory implements Factory<SystemServicesUseCase> {
  private final UseCaseModule module;

  private final Provider<SystemRepository> systemRepositoryProvider;

  public UseCaseModule_ProvidesSystemUseCaseFactory(UseCaseModule module,
      Provider<SystemRepository> systemRepositoryProvider) {
    this.module = module;
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  @Override
  public SystemServicesUseCase get() {
    // No instance is cached, so every call repeats the repository read and the module call.
    return providesSystemUseCase(module, systemRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesSystemUseCaseFactory create(UseCaseModule module,
      javax.inject.Provider<SystemRepository> systemRepositoryProvider) {
    return new UseCaseModule_ProvidesSystemUseCaseFactory(module, Providers.<SystemRepository>asDaggerProvider(systemRepositoryProvider));
  }

  public static UseCaseModule_ProvidesSystemUseCaseFactory create(UseCaseModule module,
      Provider<SystemRepository> systemRepositoryProvider) {
    return new UseCaseModule_ProvidesSystemUseCaseFactory(module, systemRepositoryProvider);
  }

  public static SystemServicesUseCase providesSystemUseCase(UseCaseModule instance,
      SystemRepository systemRepository) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesSystemUseCase(systemRepository));
  }
}
