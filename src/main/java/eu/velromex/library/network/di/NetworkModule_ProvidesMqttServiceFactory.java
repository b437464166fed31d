/*
 * Wraps NetworkModule.providesMqttService() as a Dagger Factory. get() calls the module method
 * again on every call, while the static providesMqttService lets a component call it directly
 * without a factory object.
 */
package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.velromex.library.network.mqtt.MqttService;

public final class NetworkModule_ProvidesMqttServiceFactory implements Factory<MqttService> {
  private final NetworkModule module;

  public NetworkModule_ProvidesMqttServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MqttService get() {
    return providesMqttService(module);
  }

  public static NetworkModule_ProvidesMqttServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesMqttServiceFactory(module);
  }

  /**
   * Throws NullPointerException if the module method returns null, because the binding is not
   * declared nullable.
   */
  public static MqttService providesMqttService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMqttService());
  }
}
