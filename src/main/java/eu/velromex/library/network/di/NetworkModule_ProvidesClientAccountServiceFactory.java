package eu.velromex.library.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.ClientAccountService;
import eu.velromex.library.network.tcp.TcpService;

/**
 * Supplies a ClientAccountService built from one TcpService and one MqttService, each taken from
 * its provider. get() fetches both dependencies and calls the module on every call, so each call
 * may yield a different object. The component bypasses instances of this class and calls the
 * static providesClientAccountService with its shared transports.
 */
public final class NetworkModule_ProvidesClientAccountServiceFactory implements Factory<ClientAccountService> {
  private final NetworkModule module;

  private final Provider<TcpService> tcpProvider;

  private final Provider<MqttService> mqttProvider;

  public NetworkModule_ProvidesClientAccountServiceFactory(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    this.module = module;
    this.tcpProvider = tcpProvider;
    this.mqttProvider = mqttProvider;
  }

  @Override
  public ClientAccountService get() {
    // The TCP provider is queried before the MQTT provider, so on a first call any TCP creation
    // happens first.
    return providesClientAccountService(module, tcpProvider.get(), mqttProvider.get());
  }

  public static NetworkModule_ProvidesClientAccountServiceFactory create(NetworkModule module,
      javax.inject.Provider<TcpService> tcpProvider,
      javax.inject.Provider<MqttService> mqttProvider) {
    // Both javax.inject providers are adapted to Dagger's Provider type before the constructor
    // stores them.
    return new NetworkModule_ProvidesClientAccountServiceFactory(module, Providers.asDaggerProvider(tcpProvider), Providers.asDaggerProvider(mqttProvider));
  }

  public static NetworkModule_ProvidesClientAccountServiceFactory create(NetworkModule module,
      Provider<TcpService> tcpProvider, Provider<MqttService> mqttProvider) {
    return new NetworkModule_ProvidesClientAccountServiceFactory(module, tcpProvider, mqttProvider);
  }

  public static ClientAccountService providesClientAccountService(NetworkModule instance,
      TcpService tcpService, MqttService mqttService) {
    // A null result from the module throws NullPointerException here instead of propagating.
    return Preconditions.checkNotNullFromProvides(instance.providesClientAccountService(tcpService, mqttService));
  }
}
