/*
 * Supplies AdvertiseInteractor instances to Dagger by calling its constructor directly with an
 * AdvertiseRepository, without going through a module. get() asks the stored provider for a
 * repository on every call and hands it to newInstance, so each call creates a new interactor.
 */
package eu.velromex.library.usecase.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.repository.repos.AdvertiseRepository;

public final class AdvertiseInteractor_Factory implements Factory<AdvertiseInteractor> {
  private final Provider<AdvertiseRepository> advertiseRepositoryProvider;

  public AdvertiseInteractor_Factory(Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    this.advertiseRepositoryProvider = advertiseRepositoryProvider;
  }

  @Override
  public AdvertiseInteractor get() {
    return newInstance(advertiseRepositoryProvider.get());
  }

  public static AdvertiseInteractor_Factory create(
      javax.inject.Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    // Wraps the javax.inject provider so it matches the Dagger Provider type that the constructor
    // takes.
    return new AdvertiseInteractor_Factory(Providers.asDaggerProvider(advertiseRepositoryProvider));
  }

  public static AdvertiseInteractor_Factory create(
      Provider<AdvertiseRepository> advertiseRepositoryProvider) {
    return new AdvertiseInteractor_Factory(advertiseRepositoryProvider);
  }

  public static AdvertiseInteractor newInstance(AdvertiseRepository advertiseRepository) {
    return new AdvertiseInteractor(advertiseRepository);
  }
}
