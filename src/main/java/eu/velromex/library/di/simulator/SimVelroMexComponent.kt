/*
 * Declares the Dagger component for the simulator graph, fed only by SimUseCaseComponent. It
 * exposes the Sim account and order use cases together with the shared system-services, advertise
 * and storage objects.
 */
package eu.velromex.library.di.simulator

import dagger.Component
import eu.velromex.library.usecase.di.simulator.SimUseCaseComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.usecase.usecases.AdvertiseUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase

/**
 * Every getter here must have a counterpart of the same type on SimUseCaseComponent, or the graph
 * will not compile.
 */
@Component(dependencies = [SimUseCaseComponent::class])
interface SimVelroMexComponent {

    fun getDriverAccountInteractor(): SimDriverAccountUseCase

    fun getClientAccountInteractor(): SimClientAccountUseCase

    fun getDriverOrderInteractor(): SimDriverOrderUseCase

    fun getClientOrderInteractor(): SimClientOrderUseCase

    fun getSystemServicesInteractor(): SystemServicesUseCase

    fun getAdvertiseInteractor(): AdvertiseUseCase

    fun getSharedPrefsStorage(): SharedPrefsStorage
}
