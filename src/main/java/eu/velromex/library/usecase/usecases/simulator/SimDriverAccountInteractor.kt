package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository
import eu.velromex.library.usecase.usecases.DriverAccountInteractor

import javax.inject.Inject

/**
 * The driver account use case of a simulated driver; its repository logs in with simulator ids.
 */
class SimDriverAccountInteractor @Inject constructor(
    config: VelroMexConfig,
    driverAccountRepository: SimDriverAccountRepository,
    driverOrderRepository: SimDriverOrderRepository
) : DriverAccountInteractor(config, driverAccountRepository, driverOrderRepository), SimDriverAccountUseCase
