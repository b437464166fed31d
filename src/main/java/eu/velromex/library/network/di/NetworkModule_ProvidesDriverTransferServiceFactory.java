/*
 * Supplies a DriverTransferService that the NetworkModule builds from a single MqttService,
 * fetched from its provider on every get() call. The static create overloads accept either
 * javax.inject or Dagger providers and convert the former before storing them.
 */
package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.DriverTransferService;

public final class NetworkModule_ProvidesDriverTransferServiceFactory implements Factory<DriverTransferService> {
  private final NetworkModule module;

  /**
   * This provider is resolved lazily in get(), not in the constructor.
   */
  private final Provider<MqttService> mqttProvider;

  public NetworkModule_ProvidesDriverTransferServiceFactory(NetworkModule module,
      Provider<MqttService> mqttProvider) {
    this.module = module;
    this.mqttProvider = mqttProvider;
  }

  @Override
  public DriverTransferService get() {
    return providesDriverTransferService(module, mqttProvider.get());
  }

  public static NetworkModule_ProvidesDriverTransferServiceFactory create(NetworkModule module,
      javax.inject.Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesDriverTransferServiceFactory(module, Providers.asDaggerProvider(mqttProvider));
  }

  public static NetworkModule_ProvidesDriverTransferServiceFactory create(NetworkModule module,
      Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesDriverTransferServiceFactory(module, mqttProvider);
  }

  public static DriverTransferService providesDriverTransferService(NetworkModule instance,
      MqttService mqttService) {
    // Throws NullPointerException if the module method returns null, so a null service never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesDriverTransferService(mqttService));
  }
}
