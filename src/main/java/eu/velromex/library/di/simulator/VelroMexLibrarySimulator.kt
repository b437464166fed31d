/*
 * Builds simulator dependency graphs. Each object gets its own chain of network, storage,
 * system-services, simulator repository and simulator use-case components. The static setup counts
 * calls: only the first one sets the shared config and context and configures logging, while every
 * call returns a new object built from its own argument. Callers keep the returned object and use
 * its getters. Building each object also reinstalls the RxJava global error handler.
 */
package eu.velromex.library.di.simulator

import android.content.Context

import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.di.DaggerNetworkComponent
import eu.velromex.library.network.di.NetworkModule
import eu.velromex.library.repository.di.simulator.DaggerSimRepositoryComponent
import eu.velromex.library.repository.di.simulator.SimRepositoryModule
import eu.velromex.library.storage.di.DaggerStorageComponent
import eu.velromex.library.storage.di.StorageModule
import eu.velromex.library.system.di.DaggerSystemServicesComponent
import eu.velromex.library.system.di.SystemServicesModule
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.usecase.di.simulator.DaggerSimUseCaseComponent
import eu.velromex.library.usecase.di.simulator.SimUseCaseModule

import io.reactivex.plugins.RxJavaPlugins

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Unlike VelroMexLibrary, any number of instances may exist, and each builds its own component graph
 * from its own config and ids.
 */
class VelroMexLibrarySimulator private constructor(
    velroMexConfig: VelroMexConfig,
    private val forDriverId: Int?,
    private val forClientId: Int?
) {
    companion object {

        /**
         * Written only by the first setup call; each object keeps its own context separately.
         */
        private lateinit var context: Context
        lateinit var config: VelroMexConfig
            private set

        /**
         * Only ever incremented. For example, setup(a) then setup(b) leaves the static config
         * equal to a, while the second object's own config is b.
         */
        private var numberOfInstances = 0

        fun setup(
            velroMexConfig: VelroMexConfig,
            forDriverId: Int? = null,
            forClientId: Int? = null
        ): VelroMexLibrarySimulator {
            if (numberOfInstances == 0)  {
                setupLoggingSystem(velroMexConfig.useFileLogging, velroMexConfig.applicationScope)
                config = velroMexConfig
                context = velroMexConfig.context
            }
            numberOfInstances++
            return VelroMexLibrarySimulator(velroMexConfig, forDriverId, forClientId)
        }

        /**
         * Adds a console printer in addition to the remote one. A failure is printed to the error
         * stream and does not stop the object from being created.
         */
        private fun setupLoggingSystem(useFileLogging: Boolean, lifecycleScope: CoroutineScope) {
            if (useFileLogging) {
                runCatching {
                    Logger.removeAllPrinters()
                    Logger.addConsolePrinter(lifecycleScope)
                    Logger.addRemotePrinter(lifecycleScope)
                }.exceptionOrNull()?.printStackTrace()
            }
        }
    }

    /**
     * Inside the class, config resolves to the instance property, which shadows the companion's,
     * so this returns the flag of the config this object was built with.
     */
    fun useFileLogging() = config.useFileLogging

    private lateinit var component: SimVelroMexComponent

    lateinit var config: VelroMexConfig
        private set

    lateinit var context: Context
        private set

    /**
     * A fresh scope per object on the main dispatcher. SupervisorJob keeps one failed child from
     * cancelling the others.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * config and context are set before setupComponents runs, and applicationScope is already
     * initialized because its declaration comes earlier.
     */
    init {
        config = velroMexConfig
        context = velroMexConfig.context
        setupComponents(velroMexConfig)
    }

    private fun setupComponents(velroMexConfig: VelroMexConfig) {
        val networkComponent = DaggerNetworkComponent.builder()
            .networkModule(NetworkModule(velroMexConfig))
            .build()

        val storageComponent = DaggerStorageComponent.builder()
            .storageModule(StorageModule(velroMexConfig.context, forDriverId = forDriverId, forClientId = forClientId))
            .build()

        val systemServicesComponent = DaggerSystemServicesComponent.builder()
            .systemServicesModule(SystemServicesModule(velroMexConfig))
            .build()

        // The simulator repository component takes the same three upstream components as the
        // library's repository component.
        val repositoryComponent = DaggerSimRepositoryComponent.builder()
            .simRepositoryModule(SimRepositoryModule(velroMexConfig))
            .networkComponent(networkComponent)
            .storageComponent(storageComponent)
            .systemServicesComponent(systemServicesComponent)
            .build()

        val useCaseComponent = DaggerSimUseCaseComponent.builder()
            .simUseCaseModule(SimUseCaseModule(velroMexConfig))
            .simRepositoryComponent(repositoryComponent)
            .build()

        component = DaggerSimVelroMexComponent.builder()
            .simUseCaseComponent(useCaseComponent)
            .build()

        // Every new object installs the handler again, replacing the previous one with an
        // identical lambda.
        setupRxJavaErrorHandler()
    }

    private fun setupRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler {
            Logger.e("RX global error handler " + (it.localizedMessage ?: ""))
        }
    }

    /**
     * Unlike VelroMexLibrary, these are instance methods, so they read this object's graph and
     * never a shared one.
     */
    fun getDriverAccountInteractor() = component.getDriverAccountInteractor()

    fun getClientAccountInteractor() = component.getClientAccountInteractor()

    fun getDriverOrderInteractor() = component.getDriverOrderInteractor()

    fun getClientOrderInteractor() = component.getClientOrderInteractor()

    fun getSystemServicesInteractor() = component.getSystemServicesInteractor()

    fun getSharedPrefsStorage() = component.getSharedPrefsStorage()

    fun getAdvertiseInteractor() = component.getAdvertiseInteractor()
}
