/*
 * Dagger-generated component for StorageModule. Builder takes the module, build wraps it in
 * StorageComponentImpl, and each getter calls the module's provides method. getSettingsStorage,
 * getClientAccountStorage and getDriverAccountStorage each call getSharedPrefsStorage first, so
 * each one builds a fresh SharedPrefsStorage to hand over.
 */
package eu.velromex.library.storage.di;

import dagger.internal.Preconditions;

import eu.velromex.library.storage.sharedprefs.ClientAccountStorage;
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage;
import eu.velromex.library.storage.sharedprefs.SettingsStorage;
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage;

/**
 * Builds StorageComponent. Nothing is cached: every getter asks the module again, and the preferences behind it are shared by Android.
 */
public final class DaggerStorageComponent {
  private DaggerStorageComponent() {
  }

  /**
   * This is the only way to create the component because the constructor is private; call
   * storageModule before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  private static final class StorageComponentImpl implements StorageComponent {
    private final StorageModule storageModule;

    private final StorageComponentImpl storageComponentImpl = this;

    private StorageComponentImpl(StorageModule storageModuleParam) {
      this.storageModule = storageModuleParam;

    }

    @Override
    public SharedPrefsStorage getSharedPrefsStorage() {
      // checkNotNullFromProvides throws a NullPointerException if the module returns null.
      return Preconditions.checkNotNullFromProvides(storageModule.providesSharedPrefsStorage());
    }

    @Override
    public SettingsStorage getSettingsStorage() {
      return Preconditions.checkNotNullFromProvides(storageModule.providesSettingsStorage(getSharedPrefsStorage()));
    }

    @Override
    public ClientAccountStorage getClientAccountStorage() {
      return Preconditions.checkNotNullFromProvides(storageModule.providesClientAccountStorage(getSharedPrefsStorage()));
    }

    @Override
    public DriverAccountStorage getDriverAccountStorage() {
      return Preconditions.checkNotNullFromProvides(storageModule.providesDriverAccountStorage(getSharedPrefsStorage()));
    }
  }

  public static final class Builder {
    private StorageModule storageModule;

    private Builder() {
    }

    public Builder storageModule(StorageModule storageModule) {
      // Rejects a null module at once with a NullPointerException.
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public StorageComponent build() {
      // Throws IllegalStateException if storageModule was never called, so a component never
      // exists without its module.
      Preconditions.checkBuilderRequirement(storageModule, StorageModule.class);
      return new StorageComponentImpl(storageModule);
    }
  }
}
