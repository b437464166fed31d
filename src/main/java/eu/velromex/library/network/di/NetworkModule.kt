/*
 * Dagger module that builds the network services from the config passed to its constructor.
 * TcpService and MqttService are singletons per component and are shared by every service built on
 * them, while the service providers are unscoped and return a fresh wrapper on each injection.
 * Account and order providers pick the MQTT or TCP implementation by calling isMqtt(). Because
 * both transports are parameters of those providers, Dagger constructs both singletons even when
 * only one is used.
 */
package eu.velromex.library.network.di

import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.network.mqtt.MqttServiceImplementation
import eu.velromex.library.network.service.AdvertiseService
import eu.velromex.library.network.service.AdvertiseServiceImplementation
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.network.service.ClientAccountServiceImplementation
import eu.velromex.library.network.service.ClientAccountServiceMqttImplementation
import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.network.service.ClientOrderServiceImplementation
import eu.velromex.library.network.service.ClientOrderServiceMqttImplementation
import eu.velromex.library.network.service.ClientTransferService
import eu.velromex.library.network.service.ClientTransferServiceMqttImplementation
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.network.service.DriverAccountServiceImplementation
import eu.velromex.library.network.service.DriverAccountServiceMqttImplementation
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.network.service.DriverOrderServiceImplementation
import eu.velromex.library.network.service.DriverOrderServiceMqttImplementation
import eu.velromex.library.network.service.DriverTransferService
import eu.velromex.library.network.service.DriverTransferServiceMqttImplementation
import eu.velromex.library.network.tcp.TcpService
import javax.inject.Singleton

@Module
class NetworkModule(private val velroMexConfig: VelroMexConfig) {

    /**
     * One TcpService per component, reused by every TCP-based implementation below.
     */
    @Provides
    @Singleton
    fun providesTcpService(): TcpService = TcpService(velroMexConfig)

    @Provides
    @Singleton
    fun providesMqttService(): MqttService = MqttServiceImplementation(velroMexConfig)

    /**
     * Advertising has no TCP variant, so it always wraps the shared MQTT singleton.
     */
    @Provides
    fun providesAdvertiseService(
        mqttService: MqttService
    ): AdvertiseService = AdvertiseServiceImplementation(mqttService)

    @Provides
    fun providesClientAccountService(
        tcp: TcpService, mqtt: MqttService
    ): ClientAccountService = when (velroMexConfig.isMqtt()){
        true -> ClientAccountServiceMqttImplementation(mqtt)
        false -> ClientAccountServiceImplementation(tcp)
    }

    @Provides
    fun providesClientOrderService(
        tcp: TcpService, mqtt: MqttService
    ): ClientOrderService = when (velroMexConfig.isMqtt()){
        // Unlike the account services, order implementations also receive the config, in both
        // transport variants.
        true -> ClientOrderServiceMqttImplementation(mqtt, velroMexConfig)
        false -> ClientOrderServiceImplementation(tcp, velroMexConfig)
    }

    /**
     * Transfer services ignore isMqtt() and always use MQTT, so this injects only the MQTT
     * transport.
     */
    @Provides
    fun providesClientTransferService(
        mqtt: MqttService
    ): ClientTransferService = ClientTransferServiceMqttImplementation(
        mqttService = mqtt,
        velroMexConfig = velroMexConfig
    )

    @Provides
    fun providesDriverAccountService(
        tcp: TcpService, mqtt: MqttService
    ): DriverAccountService = when (velroMexConfig.isMqtt()){
        true -> DriverAccountServiceMqttImplementation(mqtt)
        false -> DriverAccountServiceImplementation(tcp)
    }

    @Provides
    fun providesDriverOrderService(
        tcp: TcpService, mqtt: MqttService
    ): DriverOrderService = when (velroMexConfig.isMqtt()){
        true -> DriverOrderServiceMqttImplementation(mqtt)
        false -> DriverOrderServiceImplementation(tcp)
    }

    @Provides
    fun providesDriverTransferService(
        mqtt: MqttService
    ): DriverTransferService = DriverTransferServiceMqttImplementation(mqtt)

}
