/*
 * Creates a TcpService from a VelroMexConfig taken from its provider, by calling the constructor
 * directly rather than going through a module.
 */
package eu.velromex.library.network.tcp;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.di.VelroMexConfig;

public final class TcpService_Factory implements Factory<TcpService> {
  private final Provider<VelroMexConfig> velroMexConfigProvider;

  public TcpService_Factory(Provider<VelroMexConfig> velroMexConfigProvider) {
    this.velroMexConfigProvider = velroMexConfigProvider;
  }

  @Override
  public TcpService get() {
    // Each call builds a new TcpService instance.
    return newInstance(velroMexConfigProvider.get());
  }

  public static TcpService_Factory create(javax.inject.Provider<VelroMexConfig> velroMexConfigProvider) {
    return new TcpService_Factory(Providers.asDaggerProvider(velroMexConfigProvider));
  }

  public static TcpService_Factory create(Provider<VelroMexConfig> velroMexConfigProvider) {
    return new TcpService_Factory(velroMexConfigProvider);
  }

  public static TcpService newInstance(VelroMexConfig velroMexConfig) {
    // No null check is applied here, unlike the module-backed factories, because a constructor
    // call cannot yield null.
    return new TcpService(velroMexConfig);
  }
}
