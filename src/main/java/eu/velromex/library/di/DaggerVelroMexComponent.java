/*
 * Implements VelroMexComponent by handing every getter on to a UseCaseComponent given through the
 * Builder. Callers get a Builder from builder(), pass a non-null UseCaseComponent to
 * useCaseComponent(...) and then call build(), which fails if that step was skipped. The resulting
 * VelroMexComponentImpl creates no objects itself: each of its nine getters calls the method of
 * the same name on the stored UseCaseComponent and rejects a null result. How long instances live,
 * and whether they are shared, is therefore decided entirely by UseCaseComponent.
 */
package eu.velromex.library.di;

import dagger.internal.Preconditions;

import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;
import eu.velromex.library.usecase.di.UseCaseComponent;
import eu.velromex.library.usecase.usecases.AdvertiseUseCase;
import eu.velromex.library.usecase.usecases.ClientAccountUseCase;
import eu.velromex.library.usecase.usecases.ClientOrderUseCase;
import eu.velromex.library.usecase.usecases.ClientTransferUseCase;
import eu.velromex.library.usecase.usecases.DriverAccountUseCase;
import eu.velromex.library.usecase.usecases.DriverOrderUseCase;
import eu.velromex.library.usecase.usecases.DriverTransferUseCase;
import eu.velromex.library.usecase.usecases.SystemServicesUseCase;

/**
 * Builds VelroMexComponent, which hands on what UseCaseComponent provides.
 */
public final class DaggerVelroMexComponent {
  /**
   * Cannot be instantiated; builder() is the only way in.
   */
  private DaggerVelroMexComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keeps the single UseCaseComponent it was built with for its whole life, so swapping the
   * upstream component means building a new instance.
   */
  private static final class VelroMexComponentImpl implements VelroMexComponent {
    private final UseCaseComponent useCaseComponent;

    private final VelroMexComponentImpl velroMexComponentImpl = this;

    private VelroMexComponentImpl(UseCaseComponent useCaseComponentParam) {
      this.useCaseComponent = useCaseComponentParam;

    }

    @Override
    public DriverAccountUseCase getDriverAccountInteractor() {
      // The upstream component is asked again on every call, so getting the same instance twice
      // depends on UseCaseComponent's scoping. A null from upstream throws NullPointerException
      // here rather than reaching the caller.
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getDriverAccountInteractor());
    }

    @Override
    public DriverOrderUseCase getDriverOrderInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getDriverOrderInteractor());
    }

    @Override
    public DriverTransferUseCase getDriverTransferInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getDriverTransferInteractor());
    }

    @Override
    public ClientAccountUseCase getClientAccountInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getClientAccountInteractor());
    }

    @Override
    public ClientOrderUseCase getClientOrderInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getClientOrderInteractor());
    }

    @Override
    public ClientTransferUseCase getClientTransferInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getClientTransferInteractor());
    }

    @Override
    public SystemServicesUseCase getSystemServicesInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getSystemServicesInteractor());
    }

    @Override
    public AdvertiseUseCase getAdvertiseInteractor() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getAdvertiseInteractor());
    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      return Preconditions.checkNotNullFromComponent(useCaseComponent.getSharedPrefsStorage());
    }
  }

  /**
   * Mutable and single-use in practice; it holds the required dependency until build() copies it
   * into the component.
   */
  public static final class Builder {
    private UseCaseComponent useCaseComponent;

    private Builder() {
    }

    public Builder useCaseComponent(UseCaseComponent useCaseComponent) {
      // A null argument throws NullPointerException at once, so the error points at the call site
      // rather than at build(). Calling this twice keeps the last value.
      this.useCaseComponent = Preconditions.checkNotNull(useCaseComponent);
      return this;
    }

    public VelroMexComponent build() {
      // Throws IllegalStateException naming UseCaseComponent if useCaseComponent(...) was never
      // called.
      Preconditions.checkBuilderRequirement(useCaseComponent, UseCaseComponent.class);
      return new VelroMexComponentImpl(useCaseComponent);
    }
  }
}
