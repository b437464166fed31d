/*
 * Assembles the use-case layer on top of a RepositoryComponent. The Builder collects a
 * UseCaseModule and a RepositoryComponent, and build refuses to proceed if either is missing. Each
 * getter of the implementation then fetches the repositories it needs from the
 * RepositoryComponent, checks that they are not null and passes them to the matching UseCaseModule
 * provider. No interactor is stored, so nothing is cached between calls.
 */
package eu.velromex.library.usecase.di;

import dagger.internal.Preconditions;

import eu.velromex.library.repository.di.RepositoryComponent;
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.usecase.usecases.AdvertiseUseCase;
import eu.velromex.library.usecase.usecases.ClientAccountUseCase;
import eu.velromex.library.usecase.usecases.ClientOrderUseCase;
import eu.velromex.library.usecase.usecases.ClientTransferUseCase;
import eu.velromex.library.usecase.usecases.DriverAccountUseCase;
import eu.velromex.library.usecase.usecases.DriverOrderUseCase;
import eu.velromex.library.usecase.usecases.DriverTransferUseCase;
import eu.velromex.library.usecase.usecases.SystemServicesUseCase;

/**
 * Builds UseCaseComponent on RepositoryComponent. Every getter builds a new interactor over new repositories.
 */
public final class DaggerUseCaseComponent {
  /**
   * Private so that builder() is the only way in.
   */
  private DaggerUseCaseComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds only the module and the repository component; there are no scoped fields, so each call
   * rebuilds its interactor.
   */
  private static final class UseCaseComponentImpl implements UseCaseComponent {
    private final UseCaseModule useCaseModule;

    private final RepositoryComponent repositoryComponent;

    private final UseCaseComponentImpl useCaseComponentImpl = this;

    private UseCaseComponentImpl(UseCaseModule useCaseModuleParam, RepositoryComponent repositoryComponentParam) {
      this.useCaseModule = useCaseModuleParam;
      this.repositoryComponent = repositoryComponentParam;

    }

    @Override
    public DriverAccountUseCase getDriverAccountInteractor() {
      // The argument order must match the provider's parameters: driver account takes the account
      // repository first, while driver order takes the order repository first.
      // checkNotNullFromComponent throws NullPointerException when the repository component
      // returns null.
      return UseCaseModule_ProvidesDriverAccountUseCaseFactory.providesDriverAccountUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverAccountRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverOrderRepository()));
    }

    @Override
    public DriverOrderUseCase getDriverOrderInteractor() {
      // Order repository first, then account, as providesDriverOrderUseCase expects.
      return UseCaseModule_ProvidesDriverOrderUseCaseFactory.providesDriverOrderUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverOrderRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverAccountRepository()));
    }

    @Override
    public DriverTransferUseCase getDriverTransferInteractor() {
      // Driver transfer needs three repositories, in the order order, account, transfer.
      return UseCaseModule_ProvidesDriverTransferUseCaseFactory.providesDriverTransferUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverOrderRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverAccountRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getDriverTransferRepository()));
    }

    @Override
    public ClientAccountUseCase getClientAccountInteractor() {
      // Client account takes the order repository before the account repository, unlike driver
      // account.
      return UseCaseModule_ProvidesClientAccountUseCaseFactory.providesClientAccountUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getClientOrderRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getClientAccountRepository()));
    }

    @Override
    public ClientOrderUseCase getClientOrderInteractor() {
      return UseCaseModule_ProvidesClientOrderUseCaseFactory.providesClientOrderUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getClientOrderRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getClientAccountRepository()));
    }

    @Override
    public ClientTransferUseCase getClientTransferInteractor() {
      // Client transfer takes the order, account and transfer repositories, in that order.
      return UseCaseModule_ProvidesClientTransferUseCaseFactory.providesClientTransferUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getClientOrderRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getClientAccountRepository()), Preconditions.checkNotNullFromComponent(repositoryComponent.getClientTransferRepository()));
    }

    @Override
    public SystemServicesUseCase getSystemServicesInteractor() {
      // The system interactor depends on the system repository alone.
      return UseCaseModule_ProvidesSystemUseCaseFactory.providesSystemUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getSystemRepository()));
    }

    @Override
    public AdvertiseUseCase getAdvertiseInteractor() {
      return UseCaseModule_ProvidesAdvertiseUseCaseFactory.providesAdvertiseUseCase(useCaseModule, Preconditions.checkNotNullFromComponent(repositoryComponent.getAdvertiseRepository()));
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      // Storage is returned straight from the repository component, not wrapped in an interactor;
      // whether it is the same object on each call depends on that component.
      return Preconditions.checkNotNullFromComponent(repositoryComponent.getSharedPrefsStorage());
    }
  }

  /**
   * Each setter rejects null immediately, and a second call replaces the first value.
   */
  public static final class Builder {
    private UseCaseModule useCaseModule;

    private RepositoryComponent repositoryComponent;

    private Builder() {
    }

    public Builder useCaseModule(UseCaseModule useCaseModule) {
      this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
      return this;
    }

    public Builder repositoryComponent(RepositoryComponent repositoryComponent) {
      this.repositoryComponent = Preconditions.checkNotNull(repositoryComponent);
      return this;
    }

    public UseCaseComponent build() {
      // Throws IllegalStateException if either setter was never called, before any getter can run.
      Preconditions.checkBuilderRequirement(useCaseModule, UseCaseModule.class);
      Preconditions.checkBuilderRequirement(repositoryComponent, RepositoryComponent.class);
      return new UseCaseComponentImpl(useCaseModule, repositoryComponent);
    }
  }
}
