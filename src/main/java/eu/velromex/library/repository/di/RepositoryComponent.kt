/*
 * Declares the Dagger component that hands out eight repositories and the shared-preferences
 * storage. It builds them with RepositoryModule from services supplied by the network, storage and
 * system services components.
 */
package eu.velromex.library.repository.di

import dagger.Component
import eu.velromex.library.network.di.NetworkComponent
import eu.velromex.library.repository.repos.AdvertiseRepository
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientOrderRepository
import eu.velromex.library.repository.repos.ClientTransferRepository
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import eu.velromex.library.repository.repos.DriverTransferRepository
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.storage.di.StorageComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.system.di.SystemServicesComponent

/**
 * The three dependency components supply every service and storage the module's providers take.
 * Neither this component nor the providers carry a scope annotation, so each getter call runs its
 * provider again.
 */
@Component(
    modules = [RepositoryModule::class],
    dependencies = [NetworkComponent::class, StorageComponent::class, SystemServicesComponent::class]
)
interface RepositoryComponent {

    fun getAdvertiseRepository(): AdvertiseRepository

    fun getClientAccountRepository(): ClientAccountRepository

    fun getClientOrderRepository(): ClientOrderRepository

    fun getClientTransferRepository(): ClientTransferRepository

    fun getDriverAccountRepository(): DriverAccountRepository

    fun getDriverOrderRepository(): DriverOrderRepository

    fun getDriverTransferRepository(): DriverTransferRepository

    fun getSystemRepository(): SystemRepository

    /**
     * No provider in RepositoryModule returns this type; it comes straight from StorageComponent.
     */
    fun getSharedPrefsStorage(): SharedPrefsStorage
}
