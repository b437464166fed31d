/*
 * Checks whether anything accepts TCP connections on the loopback port and, if not, starts the
 * backend in a child JVM that uses this JVM's java and class path and logs to
 * target/backend/backend.log. It then polls the port every 200 ms until it answers.
 */
package eu.velromex

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

/** Starts the backend stand-in (stubs/backend) once per test JVM, unless one already runs here. */
object TestBackend {
    private const val TCP_PORT = 2230

    /**
     * Synchronized, so two threads calling at once cannot both find the port closed and start two
     * processes.
     */
    @Synchronized
    fun ensureRunning() {
        if (isUp()) return
        val process = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path,
            "-cp", System.getProperty("java.class.path"),
            "stubs.backend.Backend", "target/backend", "stubs/backend/data.json"
        ).redirectErrorStream(true).redirectOutput(File("target/backend/backend.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 30_000
        while (!isUp()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "backend did not start: see target/backend/backend.log" }
            Thread.sleep(200)
        }
    }

    private fun isUp() = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", TCP_PORT), 200); true }
    } catch (e: Exception) {
        false
    }
}
