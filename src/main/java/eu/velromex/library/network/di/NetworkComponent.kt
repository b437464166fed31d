/*
 * Declares the singleton-scoped Dagger component that builds the network layer from NetworkModule.
 * It exposes the TCP and MQTT transports and seven feature services for driver, client and
 * advertise traffic.
 */
package eu.velromex.library.network.di

import dagger.Component
import eu.velromex.library.network.mqtt.MqttService
import eu.velromex.library.network.service.AdvertiseService
import eu.velromex.library.network.service.ClientAccountService
import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.network.service.ClientTransferService
import eu.velromex.library.network.service.DriverAccountService
import eu.velromex.library.network.service.DriverOrderService
import eu.velromex.library.network.service.DriverTransferService
import eu.velromex.library.network.tcp.TcpService
import javax.inject.Singleton

@Singleton
@Component(modules = [NetworkModule::class])
interface NetworkComponent {
    fun getTcpService(): TcpService

    fun getMqttService(): MqttService

    fun getDriverAccountService(): DriverAccountService

    fun getDriverOrderService(): DriverOrderService

    fun getDriverTransferService(): DriverTransferService

    fun getClientAccountService(): ClientAccountService

    fun getClientOrderService(): ClientOrderService

    fun getClientTransferService(): ClientTransferService

    fun getAdvertiseService(): AdvertiseService
}
