package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.ClientOrderService;
import eu.velromex.library.network.tcp.TcpService;

/**
 * Supplies a ClientOrderService from the module, given a TcpService and an MqttService taken from
 * the two providers. Each get() queries both providers and calls the module again, so caching
 * depends only on the providers supplied. The component calls the static
 * providesClientOrderService directly, passing its memoized transports.
 */
public final class NetworkModule_ProvidesClientOrderServiceFactory implements Factory<ClientOrderService> {
  private final NetworkModule module;

  private final Provider<TcpService> tcpProvider;

  private final Provider<MqttService> mqttProvider;

  public NetworkModule_ProvidesClientOrderServiceFactory(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    this.module = module;
    this.tcpProvider = tcpProvider;
    this.mqttProvider = mqttProvider;
  }

  @Override
  public ClientOrderService get() {
    // TCP is fetched before MQTT on every call.
    return providesClientOrderService(module, tcpProvider.get(), mqttProvider.get());
  }

  public static NetworkModule_ProvidesClientOrderServiceFactory create(NetworkModule module,
      javax.inject.Provider<TcpService> tcpProvider,
      javax.inject.Provider<MqttService> mqttProvider) {
    // Adapts both javax.inject providers so this overload matches the Dagger-typed one.
    return new NetworkModule_ProvidesClientOrderServiceFactory(module, Providers.asDaggerProvider(tcpProvider), Providers.asDaggerProvider(mqttProvider));
  }

  public static NetworkModule_ProvidesClientOrderServiceFactory create(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesClientOrderServiceFactory(module, tcpProvider, mqttProvider);
  }

  public static ClientOrderService providesClientOrderService(NetworkModule instance,
      TcpService tcpService, MqttService mqttService) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesClientOrderService(tcpService, mqttService));
  }
}
