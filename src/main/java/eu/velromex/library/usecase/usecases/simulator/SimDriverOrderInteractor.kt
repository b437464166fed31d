package eu.velromex.library.usecase.usecases.simulator

import android.location.Location

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.repository.repos.simulator.SimDriverAccountRepository
import eu.velromex.library.repository.repos.simulator.SimDriverOrderRepository
import eu.velromex.library.usecase.usecases.DriverOrderInteractor

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * The driver order use case of a simulated driver. Its two long-lived streams, the timed message
 * fetch and the mocked positions, log in again like sendLocationUpdates does.
 */
internal class SimDriverOrderInteractor @Inject constructor(
    config: VelroMexConfig,
    private val driverOrderRepository: SimDriverOrderRepository,
    driverAccountRepository: SimDriverAccountRepository
) : DriverOrderInteractor(config, driverOrderRepository, driverAccountRepository), SimDriverOrderUseCase {

    override fun fetchPendingMessagesCustom(emissionInterval: IntRange): Flowable<PendingMessage> =
        driverOrderRepository.fetchPendingMessagesCustom(emissionInterval).retryWhen(getRetryWhenFunction(true))

    override fun sendMockedLocationUpdates(locations: List<Location>, emissionInterval: IntRange): Flowable<Location> =
        driverOrderRepository.sendMockedLocationUpdates(locations, emissionInterval).retryWhen(getRetryWhenFunction(true))
}
