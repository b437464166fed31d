/*
 * Marks the client order calls for the simulator, adding none.
 */
package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.usecase.usecases.ClientOrderUseCase

interface SimClientOrderUseCase : ClientOrderUseCase
