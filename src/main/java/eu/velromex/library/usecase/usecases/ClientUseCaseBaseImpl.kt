package eu.velromex.library.usecase.usecases

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.exceptions.shouldThrow
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientOrderRepository
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * The login flag lives on clientOrderRepository, so every handler built here sees the same login
 * state.
 */
open class ClientUseCaseBaseImpl(
        private val velroMexConfig: VelroMexConfig,
        private val clientOrderRepository: ClientOrderRepository,
        private val clientAccountRepository: ClientAccountRepository
) {

    // Checks and sets the login flag in one step, so two calls failing at once cannot both start a login
    protected fun startLoginIfIdle(): Boolean = synchronized(clientOrderRepository) {
        !clientOrderRepository.getLoginInProgress().also { clientOrderRepository.setLoginInProgress(true) }
    }

    // Logs in again with the flavor's login call and resubscribes, unless a login is already running
    open fun getRetryWhenFunction(): Function<Flowable<Throwable>, Flowable<*>> {
        // retryWhen resubscribes only when this handler emits an item; an error it returns ends
        // the stream with that error.
        return Function { errors ->
            errors.flatMap { throwable ->
                if (throwable.shouldThrow() && startLoginIfIdle()) {
                    // The flavor must match exactly; any other value, including an unknown one,
                    // uses clientLogin.
                    when (velroMexConfig.flavor) {
                        "VelroMexAirport" -> clientAccountRepository.kioskLogin()
                        "VelroMexHotel" -> clientAccountRepository.hotelLogin()
                        else -> clientAccountRepository.clientLogin()
                    }
                            .doOnSubscribe { clientOrderRepository.setLoginInProgress(true) }
                            .doFinally { clientOrderRepository.setLoginInProgress(false) }
                            .toFlowable()
                } else {
                    Flowable.error(throwable)
                }
            }
        }
    }

}
