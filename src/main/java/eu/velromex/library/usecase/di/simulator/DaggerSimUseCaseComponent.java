/*
 * Assembles the simulator use-case layer on a SimRepositoryComponent. The Builder requires a
 * SimUseCaseModule and a SimRepositoryComponent. The four account and order getters go through
 * SimUseCaseModule providers with repositories fetched and null-checked from the repository
 * component. The system and advertise getters build their interactors directly through their
 * factories, so the module is not involved. There are no transfer getters, and no instance is kept
 * between calls.
 */
package eu.velromex.library.usecase.di.simulator;

import dagger.internal.Preconditions;

import eu.velromex.library.repository.di.simulator.SimRepositoryComponent;
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.usecase.usecases.AdvertiseInteractor_Factory;
import eu.velromex.library.usecase.usecases.AdvertiseUseCase;
import eu.velromex.library.usecase.usecases.SystemServicesInteractor_Factory;
import eu.velromex.library.usecase.usecases.SystemServicesUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase;

/**
 * Builds SimUseCaseComponent on SimRepositoryComponent. The system and advertise interactors come from their injectable constructors.
 */
public final class DaggerSimUseCaseComponent {
  /**
   * Private so that builder() is the only entry point.
   */
  private DaggerSimUseCaseComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keeps only the module and the repository component, so each getter builds a fresh interactor.
   */
  private static final class SimUseCaseComponentImpl implements SimUseCaseComponent {
    private final SimUseCaseModule simUseCaseModule;

    private final SimRepositoryComponent simRepositoryComponent;

    private final SimUseCaseComponentImpl simUseCaseComponentImpl = this;

    private SimUseCaseComponentImpl(SimUseCaseModule simUseCaseModuleParam, SimRepositoryComponent simRepositoryComponentParam) {
      this.simUseCaseModule = simUseCaseModuleParam;
      this.simRepositoryComponent = simRepositoryComponentParam;

    }

    @Override
    public SimDriverAccountUseCase getDriverAccountInteractor() {
      // Driver account takes the account repository first, then the order repository.
      return SimUseCaseModule_ProvidesSimDriverAccountUseCaseFactory.providesSimDriverAccountUseCase(simUseCaseModule, Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimDriverAccountRepository()), Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimDriverOrderRepository()));
    }

    @Override
    public SimClientAccountUseCase getClientAccountInteractor() {
      // Here client account also takes the account repository first, the reverse of the
      // non-simulator ClientAccountUseCase provider.
      return SimUseCaseModule_ProvidesSimClientAccountUseCaseFactory.providesSimClientAccountUseCase(simUseCaseModule, Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimClientAccountRepository()), Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimClientOrderRepository()));
    }

    @Override
    public SimDriverOrderUseCase getDriverOrderInteractor() {
      // Driver order takes the order repository first, then the account repository.
      return SimUseCaseModule_ProvidesSimDriverOrderUseCaseFactory.providesSimDriverOrderUseCase(simUseCaseModule, Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimDriverOrderRepository()), Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimDriverAccountRepository()));
    }

    @Override
    public SimClientOrderUseCase getClientOrderInteractor() {
      // Client order takes the order repository first, then the account repository.
      return SimUseCaseModule_ProvidesSimClientOrderUseCaseFactory.providesSimClientOrderUseCase(simUseCaseModule, Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimClientOrderRepository()), Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSimClientAccountRepository()));
    }

    @Override
    public SystemServicesUseCase getSystemServicesInteractor() {
      // Built through the factory's newInstance, bypassing the module; a null system repository
      // throws NullPointerException.
      return SystemServicesInteractor_Factory.newInstance(Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSystemRepository()));
    }

    @Override
    public AdvertiseUseCase getAdvertiseInteractor() {
      // Built the same way, from the simulator's advertise repository.
      return AdvertiseInteractor_Factory.newInstance(Preconditions.checkNotNullFromComponent(simRepositoryComponent.getAdvertiseRepository()));
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      // Returned straight from SimRepositoryComponent.
      return Preconditions.checkNotNullFromComponent(simRepositoryComponent.getSharedPrefsStorage());
    }
  }

  /**
   * Setters reject null immediately, and a later call overwrites an earlier one.
   */
  public static final class Builder {
    private SimUseCaseModule simUseCaseModule;

    private SimRepositoryComponent simRepositoryComponent;

    private Builder() {
    }

    public Builder simUseCaseModule(SimUseCaseModule simUseCaseModule) {
      this.simUseCaseModule = Preconditions.checkNotNull(simUseCaseModule);
      return this;
    }

    public Builder simRepositoryComponent(SimRepositoryComponent simRepositoryComponent) {
      this.simRepositoryComponent = Preconditions.checkNotNull(simRepositoryComponent);
      return this;
    }

    public SimUseCaseComponent build() {
      // Throws IllegalStateException when either part was never set.
      Preconditions.checkBuilderRequirement(simUseCaseModule, SimUseCaseModule.class);
      Preconditions.checkBuilderRequirement(simRepositoryComponent, SimRepositoryComponent.class);
      return new SimUseCaseComponentImpl(simUseCaseModule, simRepositoryComponent);
    }
  }
}
