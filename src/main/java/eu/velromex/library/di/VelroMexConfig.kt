package eu.velromex.library.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Settings the app hands to the library in [VelroMexLibrary.setup]. Times are in milliseconds.
 * versionName carries the build flavor and buildNumber the app version sent to the server.
 */
class VelroMexConfig(
    applicationContext: Context,
    versionName: String,
    buildNumber: Int,
    val serverAddress: String,
    serverPortTcp: Int,
    serverPortMqtt: Int,
    val pingServerTime: Int,
    val appInactivityTime: Int,
    apiUrl: String,
    private val mqttMode: Boolean,
    val useFileLogging: Boolean,
    val applicationScope: CoroutineScope,
    val shouldLogRemote: Boolean,
    val lokiLabelSuffix: String,
    val mapsApiUrl: String = apiUrl,
    /** Firestore (collection, document) that holds the app update info. */
    val firestoreUpdateSetting: Pair<String, String> = "updates" to versionName,
    val useFusedLocationApi: Boolean = true,
    val connectTimeout: Int = 10_000,
    val readTimeout: Int = 15_000
) {
    val context: Context = applicationContext.applicationContext ?: applicationContext
    val flavor: String = versionName
    val appVersion: Int = buildNumber
    val tcpPort: Int = serverPortTcp
    val mqttPort: Int = serverPortMqtt
    val searchApiUrl: String = apiUrl

    fun isMqtt() = mqttMode

    @get:JvmName("isMqttMode")
    val isMqtt: Boolean
        get() = mqttMode
}
