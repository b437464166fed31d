/*
 * Declares the use cases the rest of the library obtains: account, order and transfer interactors
 * for drivers and clients, plus system and advertise interactors and the shared preferences
 * storage.
 */
package eu.velromex.library.usecase.di

import dagger.Component
import eu.velromex.library.repository.di.RepositoryComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.usecase.usecases.AdvertiseUseCase
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import eu.velromex.library.usecase.usecases.ClientTransferUseCase
import eu.velromex.library.usecase.usecases.DriverAccountUseCase
import eu.velromex.library.usecase.usecases.DriverOrderUseCase
import eu.velromex.library.usecase.usecases.DriverTransferUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase

/**
 * Listing RepositoryComponent as a dependency means that every repository a UseCaseModule provider
 * takes must be exposed by that component.
 */
@Component(modules = [UseCaseModule::class], dependencies = [RepositoryComponent::class])
interface UseCaseComponent {

    fun getDriverAccountInteractor(): DriverAccountUseCase

    fun getDriverOrderInteractor(): DriverOrderUseCase

    fun getDriverTransferInteractor(): DriverTransferUseCase

    fun getClientAccountInteractor(): ClientAccountUseCase

    fun getClientOrderInteractor(): ClientOrderUseCase

    fun getClientTransferInteractor(): ClientTransferUseCase

    fun getSystemServicesInteractor(): SystemServicesUseCase

    fun getAdvertiseInteractor(): AdvertiseUseCase

    /**
     * Passed through from RepositoryComponent without a module provider.
     */
    fun getSharedPrefsStorage(): SharedPrefsStorage
}
