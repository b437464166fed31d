package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.ClientTransferService;

/**
 * Supplies a ClientTransferService that depends only on an MqttService. get() asks the provider
 * and the module on each call and keeps nothing. The component uses the static
 * providesClientTransferService directly, passing its shared MqttService, so no TcpService is
 * needed for this service.
 */
public final class NetworkModule_ProvidesClientTransferServiceFactory implements Factory<ClientTransferService> {
  private final NetworkModule module;

  private final Provider<MqttService> mqttProvider;

  public NetworkModule_ProvidesClientTransferServiceFactory(NetworkModule module,
      Provider<MqttService> mqttProvider) {
    this.module = module;
    this.mqttProvider = mqttProvider;
  }

  @Override
  public ClientTransferService get() {
    // Whether the MQTT instance is reused depends only on the provider given at creation.
    return providesClientTransferService(module, mqttProvider.get());
  }

  public static NetworkModule_ProvidesClientTransferServiceFactory create(NetworkModule module,
      javax.inject.Provider<MqttService> mqttProvider) {
    // Converts the javax.inject provider into Dagger's Provider type before storing it.
    return new NetworkModule_ProvidesClientTransferServiceFactory(module, Providers.asDaggerProvider(mqttProvider));
  }

  public static NetworkModule_ProvidesClientTransferServiceFactory create(NetworkModule module,
      Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesClientTransferServiceFactory(module, mqttProvider);
  }

  public static ClientTransferService providesClientTransferService(NetworkModule instance,
      MqttService mqttService) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesClientTransferService(mqttService));
  }
}
