/*
 * Extends ClientAccountRepository with clientLogin, which takes only a Long user id and answers
 * with a ClientModel.
 */
package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.repository.model.account.ClientModel
import eu.velromex.library.repository.repos.ClientAccountRepository

import io.reactivex.Single

interface SimClientAccountRepository : ClientAccountRepository {

    fun clientLogin(userId: Long): Single<ClientModel>
}
