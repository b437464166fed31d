/*
 * Implements SimVelroMexComponent by handing each of its seven getters on to a SimUseCaseComponent
 * given through the Builder. The order of use matches the production component: builder(), then
 * simUseCaseComponent(...) with a non-null value, then build(). Unlike the production variant it
 * offers no transfer use cases, and its account and order getters return the Sim types. Each
 * getter rejects a null from upstream.
 */
package eu.velromex.library.di.simulator;

import dagger.internal.Preconditions;

import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.usecase.di.simulator.SimUseCaseComponent;
import eu.velromex.library.usecase.usecases.AdvertiseUseCase;
import eu.velromex.library.usecase.usecases.SystemServicesUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase;
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase;

/**
 * Builds SimVelroMexComponent, which hands on what SimUseCaseComponent provides.
 */
public final class DaggerSimVelroMexComponent {
  private DaggerSimVelroMexComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Stores only the upstream SimUseCaseComponent, so scoping and reuse of the returned objects
   * follow that component.
   */
  private static final class SimVelroMexComponentImpl implements SimVelroMexComponent {
    private final SimUseCaseComponent simUseCaseComponent;

    private final SimVelroMexComponentImpl simVelroMexComponentImpl = this;

    private SimVelroMexComponentImpl(SimUseCaseComponent simUseCaseComponentParam) {
      this.simUseCaseComponent = simUseCaseComponentParam;

    }

    @Override
    public SimDriverAccountUseCase getDriverAccountInteractor() {
      // Asks upstream on every call and throws NullPointerException if the result is null.
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getDriverAccountInteractor());
    }

    @Override
    public SimClientAccountUseCase getClientAccountInteractor() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getClientAccountInteractor());
    }

    @Override
    public SimDriverOrderUseCase getDriverOrderInteractor() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getDriverOrderInteractor());
    }

    @Override
    public SimClientOrderUseCase getClientOrderInteractor() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getClientOrderInteractor());
    }

    @Override
    public SystemServicesUseCase getSystemServicesInteractor() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getSystemServicesInteractor());
    }

    @Override
    public AdvertiseUseCase getAdvertiseInteractor() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getAdvertiseInteractor());
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      return Preconditions.checkNotNullFromComponent(simUseCaseComponent.getSharedPrefsStorage());
    }
  }

  public static final class Builder {
    private SimUseCaseComponent simUseCaseComponent;

    private Builder() {
    }

    public Builder simUseCaseComponent(SimUseCaseComponent simUseCaseComponent) {
      // Rejects null at once with NullPointerException; a second call overwrites the first.
      this.simUseCaseComponent = Preconditions.checkNotNull(simUseCaseComponent);
      return this;
    }

    public SimVelroMexComponent build() {
      // Throws IllegalStateException if simUseCaseComponent(...) was never called before build().
      Preconditions.checkBuilderRequirement(simUseCaseComponent, SimUseCaseComponent.class);
      return new SimVelroMexComponentImpl(simUseCaseComponent);
    }
  }
}
