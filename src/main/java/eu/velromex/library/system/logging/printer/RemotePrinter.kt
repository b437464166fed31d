package eu.velromex.library.system.logging.printer

import eu.velromex.library.network.tcp.TcpService
import eu.velromex.library.system.logging.Logger
import eu.velromex.library.system.logging.LoggingManager
import eu.velromex.library.system.logging.tree.BaseTree
import eu.velromex.library.system.logging.tree.LoggingLayer
import eu.velromex.library.utils.ServerTime
import eu.velromex.library.utils.SystemUtils
import eu.velromex.library.utils.TimeUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileNotFoundException

internal class RemotePrinter(lifecycleScope: CoroutineScope) :
    FilePrinter(lifecycleScope, logsDirectory = null) {

    companion object {
        private const val TAG = "LOGGING_INTERNAL"

        /**
         * Retrieves the formatted date time for last log messages
         *
         * @return Formatted date for last log messages
         */
        val publicFileName: String
            get() = TimeUtils.getInternalDateTime(ServerTime.currentTimeMillis())
    }

    /**
     * A new tree object is built on each read of this property, so each object computes its own
     * layers on first use.
     */
    override val tree: BaseTree
        get() = object : BaseTree() {
            // BaseTree tries the longest dotted prefix of the caller class first, so the
            // TcpService entry takes precedence over any shorter matching name.
            override fun setupLayers() = setOf(
                // Allow all the logging statements
                LoggingLayer.All(8),
                // Separate layer for the TCP service package
                LoggingLayer.Other(TcpService::class.qualifiedName!!, 0)
            )

            override fun onLogMessage(
                priority: Int,
                tag: String?,
                message: String,
                throwable: Throwable?
            ): Boolean {
                // For tag "a.b.Foo" the line reads "<date time> Foo message". A null tag prints as
                // the word null, and priority and throwable are dropped.
                printLine(transformLog(priority, tag, message, throwable))
                // Don't perform the log the message into logcat since information is going to be
                // duplicated. This message transform the message into a valid parsed log.
                return false
            }
        }

    /**
     * The expiring file is cached instead of being lost. The deletion is reported only when
     * caching succeeds, and a failure is only logged.
     */
    override fun onFileExpire(oldFile: File, reason: FilePrinter.Companion.DeleteReasons) {
        runCatching {
            cacheLogFile()
        }.onFailure {
            Logger.e(TAG, "Couldn't cache the logs file. The whole file has been lost!." +
                    " Reason: ${it.message}")
        }.onSuccess {
            LoggingManager.logFileDeletedAndCached(reason)
        }
    }

    /**
     * A file rolls over once it exceeds 100 MB, or when the parent's own rule says it is old.
     */
    @Throws(FileNotFoundException::class)
    override fun isExistingFileOld(existingFile: File): Boolean =
        existingFile.length() > SystemUtils.getMegabytes(100) ||
                super.isExistingFileOld(existingFile)

    /**
     * Add some more information to the log message before saving it into the logging file
     *
     * @param priority Priority of the message, not included in the output
     * @param tag Fully qualified class name; only the part after the last dot is printed
     * @param message Message intended for logging purposes
     * @param throwable Throwable produced in case on some exception, not included in the output
     * @return Formatted log message
     */
    fun transformLog(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) = "${TimeUtils.getFullDateTime(ServerTime.currentTimeMillis())}" +
            " ${tag?.substringAfterLast(".")} " +
            message
}
