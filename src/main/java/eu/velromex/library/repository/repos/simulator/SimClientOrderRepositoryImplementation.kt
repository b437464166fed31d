package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.network.service.ClientOrderService
import eu.velromex.library.repository.repos.ClientOrderRepositoryImplementation
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.system.location.LocationService

/**
 * Simulator variant of the client order repository. A simulated client orders like a real one.
 */
internal class SimClientOrderRepositoryImplementation(
    clientOrderService: ClientOrderService,
    clientAccountStorage: ClientAccountStorage,
    locationService: LocationService
) : ClientOrderRepositoryImplementation(clientOrderService, clientAccountStorage, locationService),
    SimClientOrderRepository
