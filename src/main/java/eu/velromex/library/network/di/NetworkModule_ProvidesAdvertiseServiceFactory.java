/*
 * Supplies an AdvertiseService by passing the MqttService from its provider to the module's
 * providesAdvertiseService. get() queries the provider and calls the module on every call, so this
 * factory caches nothing. The component calls the static providesAdvertiseService directly,
 * without creating a factory instance.
 */
package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.AdvertiseService;

public final class NetworkModule_ProvidesAdvertiseServiceFactory implements Factory<AdvertiseService> {
  private final NetworkModule module;

  private final Provider<MqttService> mqttServiceProvider;

  public NetworkModule_ProvidesAdvertiseServiceFactory(NetworkModule module,
      Provider<MqttService> mqttServiceProvider) {
    this.module = module;
    this.mqttServiceProvider = mqttServiceProvider;
  }

  @Override
  public AdvertiseService get() {
    // Whether the MqttService is shared or new depends only on the provider passed in.
    return providesAdvertiseService(module, mqttServiceProvider.get());
  }

  public static NetworkModule_ProvidesAdvertiseServiceFactory create(NetworkModule module,
      javax.inject.Provider<MqttService> mqttServiceProvider) {
    // Wraps a javax.inject provider as Dagger's Provider type, so both overloads build the same
    // factory.
    return new NetworkModule_ProvidesAdvertiseServiceFactory(module, Providers.asDaggerProvider(mqttServiceProvider));
  }

  public static NetworkModule_ProvidesAdvertiseServiceFactory create(NetworkModule module,
      Provider<MqttService> mqttServiceProvider) {
    return new NetworkModule_ProvidesAdvertiseServiceFactory(module, mqttServiceProvider);
  }

  public static AdvertiseService providesAdvertiseService(NetworkModule instance,
      MqttService mqttService) {
    // Throws NullPointerException when the module returns null, so no caller ever receives null.
    return Preconditions.checkNotNullFromProvides(instance.providesAdvertiseService(mqttService));
  }
}
