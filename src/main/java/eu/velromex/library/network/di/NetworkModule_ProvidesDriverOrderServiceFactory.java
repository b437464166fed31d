/*
 * Builds a DriverOrderService by taking a TcpService and an MqttService from their providers and
 * passing both to the NetworkModule's providesDriverOrderService method. The factory holds only
 * the module and the two providers, and nothing is resolved until get() is called. Each call to
 * get() asks both providers again before it invokes the module method. The static helper applies a
 * non-null check to the module's result.
 */
package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.DriverOrderService;
import eu.velromex.library.network.tcp.TcpService;

public final class NetworkModule_ProvidesDriverOrderServiceFactory implements Factory<DriverOrderService> {
  private final NetworkModule module;

  private final Provider<TcpService> tcpProvider;

  private final Provider<MqttService> mqttProvider;

  public NetworkModule_ProvidesDriverOrderServiceFactory(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    this.module = module;
    this.tcpProvider = tcpProvider;
    this.mqttProvider = mqttProvider;
  }

  @Override
  public DriverOrderService get() {
    // Java evaluates arguments left to right, so the TCP provider is asked before the MQTT
    // provider, and a failure there means the MQTT provider is never asked.
    return providesDriverOrderService(module, tcpProvider.get(), mqttProvider.get());
  }

  public static NetworkModule_ProvidesDriverOrderServiceFactory create(NetworkModule module,
      javax.inject.Provider<TcpService> tcpProvider, javax.inject.Provider<MqttService> mqttProvider) {
    // Each javax.inject provider is wrapped, so both overloads can share the same constructor.
    return new NetworkModule_ProvidesDriverOrderServiceFactory(module, Providers.asDaggerProvider(tcpProvider), Providers.asDaggerProvider(mqttProvider));
  }

  public static NetworkModule_ProvidesDriverOrderServiceFactory create(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesDriverOrderServiceFactory(module, tcpProvider, mqttProvider);
  }

  public static DriverOrderService providesDriverOrderService(NetworkModule instance,
      TcpService tcpService, MqttService mqttService) {
    return Preconditions.checkNotNullFromProvides(instance.providesDriverOrderService(tcpService, mqttService));
  }
}
