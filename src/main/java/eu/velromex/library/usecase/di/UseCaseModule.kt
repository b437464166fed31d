/*
 * Maps each use-case interface to its interactor class. Dagger supplies the repositories parameter
 * by parameter from the component's dependency. The configuration given to the constructor goes to
 * the account, order and transfer interactors; the advertise and system interactors take a
 * repository only. DaggerUseCaseComponent calls these methods with arguments in the order declared
 * here, so reordering parameters has to be matched there.
 */
package eu.velromex.library.usecase.di

import dagger.Module
import dagger.Provides
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.repository.repos.AdvertiseRepository
import eu.velromex.library.repository.repos.ClientAccountRepository
import eu.velromex.library.repository.repos.ClientOrderRepository
import eu.velromex.library.repository.repos.ClientTransferRepository
import eu.velromex.library.repository.repos.DriverAccountRepository
import eu.velromex.library.repository.repos.DriverOrderRepository
import eu.velromex.library.repository.repos.DriverTransferRepository
import eu.velromex.library.repository.repos.SystemRepository
import eu.velromex.library.usecase.usecases.AdvertiseInteractor
import eu.velromex.library.usecase.usecases.AdvertiseUseCase
import eu.velromex.library.usecase.usecases.ClientAccountInteractor
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.usecase.usecases.ClientOrderInteractor
import eu.velromex.library.usecase.usecases.ClientOrderUseCase
import eu.velromex.library.usecase.usecases.ClientTransferInteractor
import eu.velromex.library.usecase.usecases.ClientTransferUseCase
import eu.velromex.library.usecase.usecases.DriverAccountInteractor
import eu.velromex.library.usecase.usecases.DriverAccountUseCase
import eu.velromex.library.usecase.usecases.DriverOrderInteractor
import eu.velromex.library.usecase.usecases.DriverOrderUseCase
import eu.velromex.library.usecase.usecases.DriverTransferInteractor
import eu.velromex.library.usecase.usecases.DriverTransferUseCase
import eu.velromex.library.usecase.usecases.SystemServicesInteractor
import eu.velromex.library.usecase.usecases.SystemServicesUseCase

/**
 * Every call builds a new interactor; the state the interactors share lives in the repositories'
 * storage and services.
 */
@Module
class UseCaseModule(private val velroMexConfig: VelroMexConfig) {

    /**
     * Takes no configuration, only the advertise repository.
     */
    @Provides
    fun providesAdvertiseUseCase(advertiseRepository: AdvertiseRepository): AdvertiseUseCase =
        AdvertiseInteractor(advertiseRepository)

    /**
     * Client account takes the order repository before the account repository, which is the
     * reverse of driver account.
     */
    @Provides
    fun providesClientAccountUseCase(
        clientOrderRepository: ClientOrderRepository, clientAccountRepository: ClientAccountRepository
    ): ClientAccountUseCase = ClientAccountInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository)

    /**
     * Same repositories and order as client account, so both client interactors see the same
     * repository types.
     */
    @Provides
    fun providesClientOrderUseCase(
        clientOrderRepository: ClientOrderRepository, clientAccountRepository: ClientAccountRepository
    ): ClientOrderUseCase = ClientOrderInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository)

    /**
     * Client transfer needs the order and account repositories as well as the transfer repository.
     */
    @Provides
    fun providesClientTransferUseCase(
        clientOrderRepository: ClientOrderRepository, clientAccountRepository: ClientAccountRepository,
        clientTransferRepository: ClientTransferRepository
    ): ClientTransferUseCase =
        ClientTransferInteractor(velroMexConfig, clientOrderRepository, clientAccountRepository, clientTransferRepository)

    /**
     * Driver account puts the account repository first, before the order repository.
     */
    @Provides
    fun providesDriverAccountUseCase(
        driverAccountRepository: DriverAccountRepository, driverOrderRepository: DriverOrderRepository
    ): DriverAccountUseCase = DriverAccountInteractor(velroMexConfig, driverAccountRepository, driverOrderRepository)

    /**
     * Driver order puts the order repository first, then account.
     */
    @Provides
    fun providesDriverOrderUseCase(
        driverOrderRepository: DriverOrderRepository, driverAccountRepository: DriverAccountRepository
    ): DriverOrderUseCase = DriverOrderInteractor(velroMexConfig, driverOrderRepository, driverAccountRepository)

    /**
     * Driver transfer takes the order, account and transfer repositories, mirroring the client
     * transfer provider.
     */
    @Provides
    fun providesDriverTransferUseCase(
        driverOrderRepository: DriverOrderRepository, driverAccountRepository: DriverAccountRepository,
        driverTransferRepository: DriverTransferRepository
    ): DriverTransferUseCase =
        DriverTransferInteractor(velroMexConfig, driverOrderRepository, driverAccountRepository, driverTransferRepository)

    /**
     * The system interactor receives no configuration, only the system repository.
     */
    @Provides
    fun providesSystemUseCase(systemRepository: SystemRepository): SystemServicesUseCase =
        SystemServicesInteractor(systemRepository)
}
