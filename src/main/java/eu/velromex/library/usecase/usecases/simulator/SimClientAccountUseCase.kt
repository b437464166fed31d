/*
 * Declares the simulator's client account calls, adding login by user id alone.
 */
package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.usecase.usecases.ClientAccountUseCase

import io.reactivex.Single

interface SimClientAccountUseCase : ClientAccountUseCase {

    /**
     * Emits the logged-in client once, or an error.
     */
    fun clientLogin(userId: Long): Single<ClientModel>
}
