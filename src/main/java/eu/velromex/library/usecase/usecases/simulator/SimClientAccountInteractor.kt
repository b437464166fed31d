/*
 * Runs the common client account calls over simulator repositories and adds login by user id. Only
 * the account repository is kept as a field, for that login. The base class receives the order
 * repository before the account repository.
 */
package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.repos.simulator.SimClientAccountRepository
import eu.velromex.library.repository.repos.simulator.SimClientOrderRepository
import eu.velromex.library.usecase.usecases.ClientAccountInteractor

import io.reactivex.Single

import javax.inject.Inject

/**
 * The client account use case of a simulated client, which logs in by its user id alone.
 */
class SimClientAccountInteractor @Inject constructor(
    config: VelroMexConfig,
    private val clientAccountRepository: SimClientAccountRepository,
    clientOrderRepository: SimClientOrderRepository
) : ClientAccountInteractor(config, clientOrderRepository, clientAccountRepository), SimClientAccountUseCase {

    /**
     * Returns the repository's Single unchanged, with no retry added, so a failed login reaches
     * the subscriber as an error.
     */
    override fun clientLogin(userId: Long): Single<ClientModel> = clientAccountRepository.clientLogin(userId)
}
