/*
 * Marks the driver account calls for the simulator, adding none.
 */
package eu.velromex.library.usecase.usecases.simulator

import eu.velromex.library.usecase.usecases.DriverAccountUseCase

interface SimDriverAccountUseCase : DriverAccountUseCase
