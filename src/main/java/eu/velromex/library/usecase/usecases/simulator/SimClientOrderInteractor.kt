package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository
import eu.velromex.library.usecase.usecases.ClientOrderInteractor

import javax.inject.Inject

/**
 * The client order use case of a simulated client: the same calls over the simulator repositories.
 */
class SimClientOrderInteractor @Inject constructor(
    config: VelroMexConfig,
    clientAccountRepository: SimClientAccountRepository,
    clientOrderRepository: SimClientOrderRepository
) : ClientOrderInteractor(config, clientOrderRepository, clientAccountRepository), SimClientOrderUseCase
