/*
 * Builds the simulator use cases for Dagger. Each provider takes the simulator repositories by
 * type and wraps them, together with the one VelroMexConfig held by the module, in the matching
 * interactor. The module has a constructor argument, so Dagger cannot create it itself, and it
 * must be passed to the component when the component is built.
 */
package eu.velromex.library.usecase.di.simulator

import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountInteractor
import eu.velromex.library.usecase.usecases.simulator.SimClientAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderInteractor
import eu.velromex.library.usecase.usecases.simulator.SimClientOrderUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountInteractor
import eu.velromex.library.usecase.usecases.simulator.SimDriverAccountUseCase
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderInteractor
import eu.velromex.library.usecase.usecases.simulator.SimDriverOrderUseCase

/**
 * The providers carry no scope annotation, so Dagger calls them again for each injection and each
 * consumer gets its own interactor instance.
 */
@Module
class SimUseCaseModule(private val velroMexConfig: VelroMexConfig) {

    @Provides
    fun providesSimClientAccountUseCase(
        clientAccountRepository: SimClientAccountRepository, clientOrderRepository: SimClientOrderRepository
    ): SimClientAccountUseCase = SimClientAccountInteractor(velroMexConfig, clientAccountRepository, clientOrderRepository)

    /**
     * Dagger matches parameters by type, so their order here does not matter; the interactor still
     * receives the account repository before the order repository.
     */
    @Provides
    fun providesSimClientOrderUseCase(
        clientOrderRepository: SimClientOrderRepository, clientAccountRepository: SimClientAccountRepository
    ): SimClientOrderUseCase = SimClientOrderInteractor(velroMexConfig, clientAccountRepository, clientOrderRepository)

    @Provides
    fun providesSimDriverAccountUseCase(
        driverAccountRepository: SimDriverAccountRepository, driverOrderRepository: SimDriverOrderRepository
    ): SimDriverAccountUseCase = SimDriverAccountInteractor(velroMexConfig, driverAccountRepository, driverOrderRepository)

    /**
     * Here the order repository goes to the interactor first, the reverse of the client order
     * provider above.
     */
    @Provides
    fun providesSimDriverOrderUseCase(
        driverOrderRepository: SimDriverOrderRepository, driverAccountRepository: SimDriverAccountRepository
    ): SimDriverOrderUseCase = SimDriverOrderInteractor(velroMexConfig, driverOrderRepository, driverAccountRepository)
}
