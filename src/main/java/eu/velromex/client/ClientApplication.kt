/*
 * Sets up the app process when it is created: it starts the mobile service SDK, the Places and
 * maps keys, a global Rx error handler and a process lifecycle observer, and in production builds
 * it configures the library. Production builds take server settings from fixed constants. Other
 * builds read them from the default shared preferences and fall back to the development constants,
 * using the same keys writeServerConfig stores. initVelroMexLibrary turns those settings into
 * library config and, when setup returns true, starts file logging. File logging collects merged
 * status flows on a main-dispatcher supervisor scope and uploads logs in response. The companion's
 * lateinit fields are assigned in onCreate, so reading them earlier throws
 * UninitializedPropertyAccessException.
 */
package eu.velromex.client

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.google.android.libraries.places.api.Places
import eu.velromex.client.utils.BuildConfigHelper
import eu.velromex.client.utils.ResourceProvider
import eu.velromex.client.utils.background.ApplicationLifecycleObserver
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.system.cloudstorage.CloudStorageService
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.system.logging.LoggingManager
import eu.velromex.library.utils.hmswrappers.core.ChoiceSdk
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.maps.common.MapsInitializer
import io.reactivex.plugins.RxJavaPlugins
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class ClientApplication : MultiDexApplication() {

    companion object {
        lateinit var instance: ClientApplication
        lateinit var resourceProvider: ResourceProvider

        lateinit var applicationLifecycleObserver: ApplicationLifecycleObserver

        var appIsPaused: Boolean = false

        /**
         * readServerConfig uses these values in non-production builds only when the matching
         * preference key has no stored value.
         */
        object DEV {    // shared preferences default values
            const val SERVER_ADDRESS = "dev.server.example"
            const val MQTT_MODE = true
            const val TCP_PORT = 2230
            const val MQTT_PORT = 11883
            const val ENGINEERING_MODE = true
            const val PAYMENT_URL = "https://dev.api.example:44334"
            const val FILE_LOGGING = true
            const val SEARCH_API_URL = "https://dev.api.example:44331"
        }

        /**
         * Production builds use these values unchanged and never read the stored preferences.
         */
        object PROD {
            const val SERVER_ADDRESS = "prod.server.example"
            const val MQTT_MODE = true
            const val TCP_PORT = 2230
            const val MQTT_PORT = 11883
            const val ENGINEERING_MODE = false
            const val PAYMENT_URL = "https://prod.api.example:44334"
            const val FILE_LOGGING = true
            const val SEARCH_API_URL = "https://prod.api.example:44331"
        }
    }

    private val defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others. The same
     * scope goes into the library config and LoggingManager.init, so all three share its lifetime.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()

        // Set before any other setup step so code reached from the later calls can already read
        // instance.
        instance = this

        ChoiceSdk.init(
            this,
            listOf(
                MobileService.GMS,
                MobileService.HMS
            )
        )

        // Must exist before the Places and Maps calls below, which read their API keys through it.
        resourceProvider = ResourceProvider(this)

        // Set up Places API
        Places.initialize(
            applicationContext,
            resourceProvider.getString(R.string.geocoding_key),
            Locale("ro", "RO")
        )

        // Set up Maps API
        MapsInitializer.initialize(
            this,
            apiKey = resourceProvider.getString(R.string.huawei_maps_key)
        )

        // Without a handler, RxJava sends undeliverable errors to the thread's uncaught exception
        // handler, which crashes the app. Here they are only logged.
        RxJavaPlugins.setErrorHandler { throwable ->
            Logger.e(throwable, "Exception: RX global error handler")
        }

        applicationLifecycleObserver = ApplicationLifecycleObserver()
        // Registered once per process here and removed again in onTerminate.
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationLifecycleObserver)

        // Other builds skip library setup here. initVelroMexLibrary reads the stored settings each
        // time it is called.
        if (BuildConfigHelper.isProduction)
            initVelroMexLibrary()
    }

    /**
     * Android calls onTerminate only in emulated processes and not on real devices, so the
     * observer usually stays registered until the process dies.
     */
    override fun onTerminate() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(applicationLifecycleObserver)

        super.onTerminate()
    }

    /**
     * Example: in a non-production build where only tcp_port is stored as 2231, the result has the
     * dev server address, TCP port 2231, MQTT port 11883 and the other development defaults.
     */
    fun readServerConfig(): ClientServerConfig {
        return when (BuildConfigHelper.isProduction) {
            true -> ClientServerConfig(
                PROD.SERVER_ADDRESS,
                PROD.MQTT_MODE,
                PROD.TCP_PORT,
                PROD.MQTT_PORT,
                PROD.ENGINEERING_MODE,
                PROD.PAYMENT_URL,
                PROD.FILE_LOGGING,
                PROD.SEARCH_API_URL
            )

            false -> {
                // Stored values override the development defaults
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                ClientServerConfig(
                    sharedPref.getString("server_address", DEV.SERVER_ADDRESS) ?: DEV.SERVER_ADDRESS,
                    sharedPref.getBoolean("mqtt_mode", DEV.MQTT_MODE),
                    sharedPref.getInt("tcp_port", DEV.TCP_PORT),
                    sharedPref.getInt("mqtt_port", DEV.MQTT_PORT),
                    sharedPref.getBoolean("engineering_mode", DEV.ENGINEERING_MODE),
                    sharedPref.getString("payment_url", DEV.PAYMENT_URL) ?: DEV.PAYMENT_URL,
                    sharedPref.getBoolean("file_logging", DEV.FILE_LOGGING),
                    sharedPref.getString("search_api_url", DEV.SEARCH_API_URL) ?: DEV.SEARCH_API_URL
                )
            }
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     * Production builds ignore these values, and the library keeps its current config until
     * initVelroMexLibrary runs again.
     */
    fun writeServerConfig(config: ClientServerConfig) {
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .putString("server_address", config.serverAddress)
            .putBoolean("mqtt_mode", config.mqttMode)
            .putInt("tcp_port", config.tcpPort)
            .putInt("mqtt_port", config.mqttPort)
            .putBoolean("engineering_mode", config.engineeringMode)
            .putString("payment_url", config.paymentUrl)
            .putBoolean("file_logging", config.useFileLogging)
            .putString("search_api_url", config.searchApiUrl)
            .apply()
    }

    /**
     * Settings are read again on every call. If setup returns false, logging is not started.
     */
    fun initVelroMexLibrary() {
        val libraryConfig = getVelroMexLibraryConfig()
        if (VelroMexLibrary.setup(libraryConfig))
            initLogging()
    }

    private fun getVelroMexLibraryConfig(): VelroMexConfig {
        val serverConfig = readServerConfig()

        // Only the address, ports, search URL, MQTT mode and file-logging flag are passed on. The
        // engineering mode and payment URL from the server config are not used here.
        return VelroMexConfig(
            applicationContext = this,

            versionName = BuildConfigHelper.flavor(),
            buildNumber = BuildConfigHelper.versionCode(),

            serverAddress = serverConfig.serverAddress,
            serverPortTcp = serverConfig.tcpPort,
            serverPortMqtt = serverConfig.mqttPort,
            pingServerTime = 5000,
            appInactivityTime = 3000,

            apiUrl = serverConfig.searchApiUrl,

            mqttMode = serverConfig.mqttMode,
            useFileLogging = serverConfig.useFileLogging,
            applicationScope = applicationScope,
            shouldLogRemote = true,
            lokiLabelSuffix = ""
        )
    }

    private fun initLogging() {
        // Any exception from the logging setup is logged and not rethrown, so a logging failure
        // cannot stop initVelroMexLibrary.
        try {
            if (VelroMexLibrary.useFileLogging()) {
                listenForLogs()

                // Interval uploading starts only when LoggingManager reports periodicUpload as
                // true.
                if (LoggingManager.periodicUpload)
                    LoggingManager.startIntervalUploading()
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun listenForLogs() {
        if (VelroMexLibrary.useFileLogging()) {
            // launch returns at once. Inside the coroutine, init finishes before collection
            // begins, and collect then suspends for as long as the merged flows keep emitting.
            applicationScope.launch {
                LoggingManager.init(CloudStorageService.FileType.ClientLog, applicationScope)

                LoggingManager.mergeAllStatusFlows().collect {
                    when (it) {
                        is LoggingManager.GenericLoggerStatus.Internal -> {
                            Logger.i("[LOGGING_INTERNAL] ClientApplication observed: ${it.internalStatus}")
                            // A deleted-and-cached log file triggers an upload of the cached logs.
                            // A missing remote printer is only reported as an error.
                            when (it.internalStatus) {
                                is LoggingManager.InternalStatus.LogFileDeletedAndCached -> {
                                    LoggingManager.tryUploadCachedLogs()
                                }
                                is LoggingManager.InternalStatus.NoRemotePrinter -> {
                                    Logger.e("[LOGGING_INTERNAL] No remote printer defined while trying to upload log files!")
                                }
                            }
                        }

                        is LoggingManager.GenericLoggerStatus.Unknown -> {
                            Logger.e("[LOGGING_INTERNAL] Unknown Logger status detected...")
                        }

                        is LoggingManager.GenericLoggerStatus.Upload -> {
                            Logger.i("[LOGGING_INTERNAL] ClientApplication observed: ${it.uploadStatus}")
                            // Only a pending interval upload starts a new upload attempt. Every
                            // other upload status is converted to text and logged.
                            when (it.uploadStatus) {
                                is LoggingManager.UploadStatus.Interval.PendingUpload -> {
                                    LoggingManager.tryIntervalUpload()
                                }
                                else -> {
                                    Logger.i(
                                        "[LOGGING_INTERNAL] ${
                                            with(LoggingManager) {
                                                it.uploadStatus.convertToMessage()
                                            }
                                        }"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
