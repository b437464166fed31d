/*
 * Declares the simulator use cases: simulator variants of driver and client account and order,
 * plus the shared system and advertise interactors and the preferences storage; transfer use cases
 * are not offered.
 */
package eu.velromex.library.usecase.di.simulator

import dagger.Component
import eu.velromex.library.repository.di.simulator.SimRepositoryComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.usecase.usecases.AdvertiseUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase

/**
 * Every repository the SimUseCaseModule providers take must be exposed by SimRepositoryComponent.
 */
@Component(modules = [SimUseCaseModule::class], dependencies = [SimRepositoryComponent::class])
interface SimUseCaseComponent {

    fun getDriverAccountInteractor(): SimDriverAccountUseCase

    fun getClientAccountInteractor(): SimClientAccountUseCase

    fun getDriverOrderInteractor(): SimDriverOrderUseCase

    fun getClientOrderInteractor(): SimClientOrderUseCase

    /**
     * Same interface type as the non-simulator component, built over the simulator's system
     * repository.
     */
    fun getSystemServicesInteractor(): SystemServicesUseCase

    fun getAdvertiseInteractor(): AdvertiseUseCase

    fun getSharedPrefsStorage(): SharedPrefsStorage
}
