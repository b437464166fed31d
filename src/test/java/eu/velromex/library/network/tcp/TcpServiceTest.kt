/*
 * Checks TcpService's wire format and its error path using plain sockets on loopback. In the first
 * test, a one-shot server on a background thread records the first line it reads and answers with
 * one JSON line. The request must be a single JSON line holding the action, the userId and a ts
 * field, and sendRequest must hand back the reply line unchanged. The second test points the
 * service at a port with no listener and expects the connect failure to reach the caller when
 * retrying is turned off.
 */
package eu.velromex.library.network.tcp

import androidx.test.core.app.ApplicationProvider
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.dto.account.DeleteClientRequestDto
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.PrintWriter
import java.net.ConnectException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TcpServiceTest {

    @Test
    fun requestIsOneJsonLineAndTheReplyLineComesBack() {
        // Port 0 lets the system choose a free port. Binding to loopback with a backlog of 1 keeps
        // the server local to this one connection.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val received = CompletableFuture<String>()
            thread {
                server.accept().use { socket ->
                    received.complete(socket.getInputStream().bufferedReader().readLine())
                    PrintWriter(socket.getOutputStream(), true).println("""{"reply":"deleteClient","ts":7}""")
                }
            }
            val reply = TcpService(config(server.localPort))
                .sendRequest(DeleteClientRequestDto(userId = 42, flavor = "VelroMex"))
                .blockingGet()

            val request = JSONObject(received.get(5, TimeUnit.SECONDS))
            assertEquals("deleteClient", request.getString("action"))
            assertEquals(42L, request.getLong("userId"))
            assertTrue(request.has("ts"))
            // The reply must come back as the exact raw line, not parsed and re-serialized.
            assertEquals("""{"reply":"deleteClient","ts":7}""", reply)
        }
    }

    @Test
    fun withoutRetryTheTransportErrorReachesTheCaller() {
        // Binding a port and closing it at once leaves a port with nothing listening, so the
        // connection attempt is refused.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val error = assertThrows(RuntimeException::class.java) {
            TcpService(config(port)).sendRequest(DeleteClientRequestDto(userId = 42, flavor = "VelroMex"), retryOnError = false)
                .blockingGet()
        }
        // blockingGet wraps the checked ConnectException in a RuntimeException, which is why the
        // test inspects the cause.
        assertTrue(error.cause is ConnectException)
    }

    /**
     * Only the TCP host and port vary between tests; they are set to the loopback server.
     */
    private fun config(port: Int) = VelroMexConfig(
        ApplicationProvider.getApplicationContext(), "VelroMex", 1, "127.0.0.1", port, 0,
        5000, 3000, "https://127.0.0.1", false, false, GlobalScope, false, ""
    )
}
