/*
 * Dagger component for the simulator's repositories. SimRepositoryModule builds them from the
 * services and storages exposed by the network, storage and system-services components, and the
 * getters hand them out. No scope annotation appears, so each getter call runs the matching
 * provider again and yields a new instance.
 */
package eu.velromex.library.repository.di.simulator

import dagger.Component
import eu.velromex.library.network.di.NetworkComponent
import eu.velromex.library.repository.repos.AdvertiseRepository
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository
import eu.velromex.library.storage.di.StorageComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.system.di.SystemServicesComponent

@Component(
    modules = [SimRepositoryModule::class],
    dependencies = [NetworkComponent::class, StorageComponent::class, SystemServicesComponent::class]
)
interface SimRepositoryComponent {

    fun getSimClientAccountRepository(): SimClientAccountRepository

    fun getSimClientOrderRepository(): SimClientOrderRepository

    fun getSimDriverAccountRepository(): SimDriverAccountRepository

    fun getSimDriverOrderRepository(): SimDriverOrderRepository

    fun getAdvertiseRepository(): AdvertiseRepository

    fun getSystemRepository(): SystemRepository

    /**
     * SimRepositoryModule has no provider for this type, so Dagger must resolve it from a
     * dependency component or from an injectable constructor.
     */
    fun getSharedPrefsStorage(): SharedPrefsStorage
}
