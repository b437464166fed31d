/*
 * Declares the Dagger component through which the library reaches the production use cases and the
 * shared-preferences storage. It installs no modules; each getter is met by the matching provision
 * method of UseCaseComponent, which must be handed to the builder before build().
 */
package eu.velromex.library.di

import dagger.Component
import eu.velromex.library.usecase.di.UseCaseComponent
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.usecase.usecases.AdvertiseUseCase
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import eu.velromex.library.usecase.usecases.ClientTransferUseCase
import eu.velromex.library.usecase.usecases.DriverAccountUseCase
import eu.velromex.library.usecase.usecases.DriverOrderUseCase
import eu.velromex.library.usecase.usecases.DriverTransferUseCase
import eu.velromex.library.usecase.usecases.SystemServicesUseCase

/**
 * Because UseCaseComponent is a component dependency, only its exposed getters are visible here. A
 * getter added below needs a matching method on UseCaseComponent, or the graph fails to compile.
 */
@Component(dependencies = [UseCaseComponent::class])
interface VelroMexComponent {

    fun getDriverAccountInteractor(): DriverAccountUseCase

    fun getDriverOrderInteractor(): DriverOrderUseCase

    fun getDriverTransferInteractor(): DriverTransferUseCase

    fun getClientAccountInteractor(): ClientAccountUseCase

    fun getClientOrderInteractor(): ClientOrderUseCase

    fun getClientTransferInteractor(): ClientTransferUseCase

    fun getSystemServicesInteractor(): SystemServicesUseCase

    fun getAdvertiseInteractor(): AdvertiseUseCase

    fun getSharedPrefsStorage(): SharedPrefsStorage
}
