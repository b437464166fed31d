/*
 * Checks the file printer that writes log lines to logs.txt in a given directory. Lines appear in
 * the file some time after printLine returns, so both tests poll the file for up to five seconds
 * instead of reading it at once. The first test covers line order, copying the log to a cache file
 * that survives clearLogs, and deleting that cache. The second plants a BaseTree whose layers
 * treat one class name differently from all others, logs through Logger, and then restores the
 * console printer so later tests still log normally.
 */
package eu.velromex.library.system.logging

import eu.velromex.library.system.logging.printer.FilePrinter
import eu.velromex.library.system.logging.tree.BaseTree
import eu.velromex.library.system.logging.tree.LoggingLayer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FilePrinterTest {

    @Test
    fun linesAreKeptInOrderAndCachedLogsSurviveAClear() {
        val dir = Files.createTempDirectory("logs").toFile()
        val printer = object : FilePrinter(MainScope(), dir) {
            // The first test never uses tree, so its getter throws to expose any call that does.
            override val tree: BaseTree get() = throw UnsupportedOperationException()
        }
        assertNull(printer.getCachedLogsFileUri())
        (1..50).forEach { printer.printLine("line $it") }
        val log = File(dir, "logs.txt")
        val deadline = System.currentTimeMillis() + 5000
        // Waits until the file holds all 50 lines or five seconds pass. The assertion after it
        // then reports whatever actually arrived.
        while ((!log.exists() || log.readLines().size < 50) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals((1..50).map { "line $it" }, log.readLines())

        printer.cacheLogFile()
        printer.clearLogs()
        assertEquals("", log.readText())
        // The cache URI becomes non-null after cacheLogFile, and its path points to a copy still
        // holding the 50 lines, even though the live log was just emptied.
        assertEquals(50, File(printer.getCachedLogsFileUri()!!.path!!).readLines().size)
        printer.deleteCachedLogs()
        assertNull(printer.getCachedLogsFileUri())
    }

    @Test
    fun loggerTagsTheCallerAndASilencedPackageStaysOutOfTheFile() {
        val dir = Files.createTempDirectory("logs").toFile()
        val printer = object : FilePrinter(MainScope(), dir) {
            override val tree: BaseTree = object : BaseTree() {
                // One layer applies to all tags and one targets the TcpService class name. The
                // test expects the second layer to keep that class's messages out of the file.
                override fun setupLayers() = setOf(
                    LoggingLayer.All(8),
                    LoggingLayer.Other("eu.velromex.library.network.tcp.TcpService", 0)
                )
                override fun onLogMessage(priority: Int, tag: String?, message: String, throwable: Throwable?): Boolean {
                    // Each accepted message is written to the file as its tag, a space, and then
                    // the text.
                    printLine("$tag $message")
                    return false
                }
            }
        }
        printer.tree.plant()
        try {
            Logger.e("eu.velromex.library.network.tcp.TcpService", "socket opened")
            Logger.i("order sent")
        } finally {
            // Runs even if logging fails, so the planted tree cannot leak into other tests and
            // console output comes back.
            Logger.removeAllPrinters()
            Logger.addConsolePrinter()
        }
        val log = File(dir, "logs.txt")
        val deadline = System.currentTimeMillis() + 5000
        while (!log.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The wait above only checks that the file exists. The extra 100 ms gives a late line from
        // the silenced call time to appear before the test asserts that none did.
        Thread.sleep(100)
        // With no tag given, Logger.i tags the message with the calling class's name.
        assertEquals(listOf("${FilePrinterTest::class.java.name} order sent"), log.readLines())
        assertTrue(log.readText().indexOf("socket") < 0)
    }
}
