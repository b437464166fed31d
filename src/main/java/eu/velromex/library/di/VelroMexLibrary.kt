/*
 * Builds one process-wide dependency graph from a single VelroMexConfig and hands out its
 * interactors and shared-preferences storage through static accessors. setup creates the private
 * instance, whose constructor chains Dagger components from network, storage and system services
 * through repository and use cases to the top component. The constructor also installs a global
 * RxJava error handler. setup then stores config and context and, if enabled, replaces the logging
 * printers. Every accessor reads instance or config, so calling one before setup throws
 * UninitializedPropertyAccessException.
 */
package eu.velromex.library.di

import android.annotation.SuppressLint
import android.content.Context

import eu.velromex.library.network.di.DaggerNetworkComponent
import eu.velromex.library.network.di.NetworkModule
import eu.velromex.library.repository.di.DaggerRepositoryComponent
import eu.velromex.library.repository.di.RepositoryModule
import eu.velromex.library.storage.di.DaggerStorageComponent
import eu.velromex.library.storage.di.StorageModule
import eu.velromex.library.system.di.DaggerSystemServicesComponent
import eu.velromex.library.system.di.SystemServicesModule
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.system.logging.logToCrashlytics
import eu.velromex.library.usecase.di.DaggerUseCaseComponent
import eu.velromex.library.usecase.di.UseCaseModule

import io.reactivex.plugins.RxJavaPlugins

import kotlinx.coroutines.CoroutineScope

@SuppressLint("StaticFieldLeak")
class VelroMexLibrary private constructor(velroMexConfig: VelroMexConfig) {


    companion object {
        private lateinit var instance: VelroMexLibrary
        /**
         * Held statically for the life of the process, which is what the StaticFieldLeak
         * suppression on the class covers.
         */
        lateinit var context: Context
            private set
        lateinit var config: VelroMexConfig
            private set

        /**
         * Only the first call builds the graph and returns true. Later calls return false and
         * ignore their argument, so config and context always reflect the first VelroMexConfig.
         */
        fun setup(velroMexConfig: VelroMexConfig): Boolean {
            return if (!::instance.isInitialized) {
                // The constructor builds the whole graph and sets the Rx handler from its argument
                // alone, so it does not depend on config or context, which are assigned only
                // afterwards.
                instance = VelroMexLibrary(velroMexConfig)
                config = velroMexConfig
                context = velroMexConfig.context
                setupLoggingSystem(velroMexConfig.useFileLogging, velroMexConfig.applicationScope)
                true
            } else {
                false
            }
        }

        /**
         * Reads the lateinit config, so it throws if setup has not run yet.
         */
        fun useFileLogging() = config.useFileLogging

        /**
         * Each of these getters dereferences instance and then asks the top component for the
         * object.
         */
        fun getDriverAccountInteractor() = instance.component.getDriverAccountInteractor()

        fun getDriverOrderInteractor() = instance.component.getDriverOrderInteractor()

        fun getDriverTransferInteractor() = instance.component.getDriverTransferInteractor()

        fun getClientAccountInteractor() = instance.component.getClientAccountInteractor()

        fun getClientOrderInteractor() = instance.component.getClientOrderInteractor()

        fun getClientTransferInteractor() = instance.component.getClientTransferInteractor()

        fun getSystemServicesInteractor() = instance.component.getSystemServicesInteractor()

        fun getSharedPrefsStorage() = instance.component.getSharedPrefsStorage()

        fun getAdvertiseInteractor() = instance.component.getAdvertiseInteractor()

        // Callers read these both as getX() and as properties; the JVM names keep the two apart.
        val clientAccountInteractor @JvmName("clientAccountInteractor") get() = getClientAccountInteractor()
        val clientOrderInteractor @JvmName("clientOrderInteractor") get() = getClientOrderInteractor()
        val clientTransferInteractor @JvmName("clientTransferInteractor") get() = getClientTransferInteractor()
        val driverAccountInteractor @JvmName("driverAccountInteractor") get() = getDriverAccountInteractor()
        val systemServicesInteractor @JvmName("systemServicesInteractor") get() = getSystemServicesInteractor()
        val sharedPrefsStorage @JvmName("sharedPrefsStorage") get() = getSharedPrefsStorage()

        /**
         * When useFileLogging is false, the Logger keeps whatever printers it already had. When it
         * is true, any exception from removing printers or adding the remote one goes to
         * Crashlytics instead of propagating, so setup still returns true.
         */
        private fun setupLoggingSystem(useFileLogging: Boolean, lifecycleScope: CoroutineScope) {
            if (useFileLogging) {
                runCatching {
                    Logger.removeAllPrinters()
                    Logger.addRemotePrinter(lifecycleScope)
                }.exceptionOrNull()?.logToCrashlytics()
            }
        }
    }

    /**
     * Assigned exactly once by setupComponents during construction.
     */
    private lateinit var component: VelroMexComponent

    init {
        setupComponents(velroMexConfig)
    }

    /**
     * Builders run in dependency order. Repository needs the network, storage and system-services
     * components already built, use cases need repository, and the top component needs use cases,
     * so reordering these steps would leave a builder without its input.
     */
    private fun setupComponents(velroMexConfig: VelroMexConfig) {
        val networkComponent = DaggerNetworkComponent.builder()
            .networkModule(NetworkModule(velroMexConfig))
            .build()

        // Storage receives only the context, while the other modules receive the whole config.
        val storageComponent = DaggerStorageComponent.builder()
            .storageModule(StorageModule(velroMexConfig.context))
            .build()

        val systemServicesComponent = DaggerSystemServicesComponent.builder()
            .systemServicesModule(SystemServicesModule(velroMexConfig))
            .build()

        val repositoryComponent = DaggerRepositoryComponent.builder()
            .repositoryModule(RepositoryModule(velroMexConfig))
            .networkComponent(networkComponent)
            .storageComponent(storageComponent)
            .systemServicesComponent(systemServicesComponent)
            .build()

        val useCaseComponent = DaggerUseCaseComponent.builder()
            .useCaseModule(UseCaseModule(velroMexConfig))
            .repositoryComponent(repositoryComponent)
            .build()

        component = DaggerVelroMexComponent.builder()
            .useCaseComponent(useCaseComponent)
            .build()

        setupRxJavaErrorHandler()
    }

    private fun setupRxJavaErrorHandler() {
        // Replaces any global RxJava handler set before. Errors that reach it are only logged, and
        // a null message becomes an empty suffix.
        RxJavaPlugins.setErrorHandler {
            Logger.e("RX global error handler " + (it.localizedMessage ?: ""))
        }
    }
}
