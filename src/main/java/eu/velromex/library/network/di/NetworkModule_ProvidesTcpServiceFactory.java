/*
 * Wraps NetworkModule.providesTcpService() as a Dagger Factory. get() calls the module method
 * afresh on every call, and the static helper serves callers that do not need a factory instance.
 */
package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.velromex.library.network.tcp.TcpService;

public final class NetworkModule_ProvidesTcpServiceFactory implements Factory<TcpService> {
  private final NetworkModule module;

  public NetworkModule_ProvidesTcpServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TcpService get() {
    return providesTcpService(module);
  }

  public static NetworkModule_ProvidesTcpServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesTcpServiceFactory(module);
  }

  /**
   * A null returned by the module method throws NullPointerException here.
   */
  public static TcpService providesTcpService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesTcpService());
  }
}
