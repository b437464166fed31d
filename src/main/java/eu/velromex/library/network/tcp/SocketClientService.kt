/*
 * Opens a new TCP connection for each call, writes one line of text, optionally reads one reply
 * line, and then closes the connection. The result arrives as a Single: the reply, or an empty
 * string when no reply is awaited. Any failure goes to onError. The socket, reader and writer
 * fields are reassigned on every call.
 */
package eu.velromex.library.network.tcp

import eu.velromex.library.di.VelroMexConfig
import io.reactivex.Single
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.locks.ReentrantLock

class SocketClientService constructor(
        private val velroMexConfig: VelroMexConfig
) {
    private lateinit var socket: Socket
    private lateinit var reader: BufferedReader
    private lateinit var writer: PrintWriter

    fun sendMessage(message: String, waitReply: Boolean = true, overrideTimeout: Int = 0): Single<String> = Single.create { emitter ->
        ReentrantLock().apply {
            lock()
            try {
                try {
                    socket = Socket()
                    socket.apply {
                        reuseAddress = true
                        connect(InetSocketAddress(velroMexConfig.serverAddress, velroMexConfig.tcpPort), velroMexConfig.connectTimeout)
                        // A positive overrideTimeout replaces the configured read timeout. For
                        // example, 5000 lets readLine wait 5 seconds. Zero or a negative value
                        // keeps readTimeout.
                        soTimeout = if (overrideTimeout > 0) overrideTimeout else velroMexConfig.readTimeout
                    }
                    reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                    writer = PrintWriter(OutputStreamWriter(socket.getOutputStream(), "UTF-8"))
                    // println ends the message with a line break, so any embedded newline would
                    // split one message into several lines.
                    val processedMessage = message.replace("\n", "")
                    writer.println(processedMessage)
                    writer.flush()
                    Timber.d("Socket Message Sent: instance: ${this@SocketClientService.hashCode()} | host: ${velroMexConfig.serverAddress} | port: ${velroMexConfig.tcpPort} | message: $processedMessage")

                    if (waitReply) {
                        // If the server closes the stream without sending a line, readLine returns
                        // null. The null becomes an empty string, which checkForError rejects with
                        // EmptyResponseException when checkForEmpty is set.
                        val reply: String? = reader.readLine()
                        Timber.d("Socket Message Rcvd: instance: ${this@SocketClientService.hashCode()} host: ${velroMexConfig.serverAddress} | port: ${velroMexConfig.tcpPort} | message: $reply")
                        emitter.onSuccess(reply ?: "")
                    } else {
                        emitter.onSuccess("")
                    }
                } catch (exc: Exception) {
                    Timber.e("instance: ${this@SocketClientService.hashCode()} Socket exception: ${exc.localizedMessage
                            ?: exc.message
                            ?: exc.toString()}")
                    // Connect, write and read failures all surface here, which lets the retryWhen
                    // in TcpService resubscribe.
                    emitter.onError(exc)
                }

                // This cleanup runs after both success and error, so each call releases its
                // connection.
                try {
                    reader.close(); writer.close()
                } catch (_: Exception) {
                }
                try {
                    socket.close()
                } catch (_: Exception) {
                }
            } finally {
                unlock()
            }
        }
    }
}
