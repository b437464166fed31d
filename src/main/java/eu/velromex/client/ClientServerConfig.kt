/*
 * Holds one set of server and logging settings that ClientApplication reads and writes.
 */
package eu.velromex.client

data class ClientServerConfig(
    val serverAddress: String,
    val mqttMode: Boolean,
    val tcpPort: Int,
    val mqttPort: Int,
    val engineeringMode: Boolean,
    val paymentUrl: String,
    val useFileLogging: Boolean,
    val searchApiUrl: String
)
