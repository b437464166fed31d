package eu.velromex.library.system.logging.printer

import android.net.Uri
import eu.velromex.library.system.logging.util.ZipManager
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * A printer that appends its lines to a log file, in order, on an io thread of [lifecycleScope].
 * An old log file is handed to [onFileExpire] and started anew. A cache file keeps the logs that
 * could not be uploaded until they are. Without [logsDirectory] the files go to "logs" under the
 * temporary directory (the app's cache directory on Android).
 */
abstract class FilePrinter(
    lifecycleScope: CoroutineScope,
    logsDirectory: File? = null
) : Printer() {

    companion object {
        enum class DeleteReasons { EXPIRED, UPLOAD_FAILED }

        private val MAX_AGE_MS = TimeUnit.DAYS.toMillis(7)
    }

    private val directory = logsDirectory ?: File(System.getProperty("java.io.tmpdir"), "logs")
    private val logFile get() = File(directory, "logs.txt")
    private val cachedFile get() = File(directory, "logs_cached.txt")
    private val lock = Any()
    private val lines = Channel<String>(Channel.UNLIMITED)

    init {
        lifecycleScope.launch(Dispatchers.IO) {
            for (line in lines) write(line)
        }
    }

    fun printLine(line: String) {
        lines.trySend(line)
    }

    private fun write(line: String) = synchronized(lock) {
        runCatching {
            directory.mkdirs()
            val file = logFile
            if (file.exists() && isExistingFileOld(file)) {
                onFileExpire(file, DeleteReasons.EXPIRED)
                file.writeText("")
            }
            file.appendText(line + "\n")
        }
    }

    /**
     * True when nothing was written to the file for a week.
     */
    @Throws(FileNotFoundException::class)
    open fun isExistingFileOld(existingFile: File): Boolean {
        if (!existingFile.exists()) throw FileNotFoundException(existingFile.path)
        return System.currentTimeMillis() - existingFile.lastModified() > MAX_AGE_MS
    }

    /** Called with the log file before it is emptied because it got old; by default it is lost. */
    open fun onFileExpire(oldFile: File, reason: DeleteReasons) {}

    /** Adds the log file's content to the cache file. */
    fun cacheLogFile() = synchronized(lock) {
        if (logFile.exists()) cachedFile.appendBytes(logFile.readBytes())
    }

    fun clearLogs() = synchronized(lock) {
        if (logFile.exists()) logFile.writeText("")
    }

    fun deleteCachedLogs() = synchronized(lock) {
        cachedFile.delete()
        File(directory, "logs_cached.zip").delete()
    }

    /** The cache file, or a zip of it, or null when nothing is cached. */
    fun getCachedLogsFileUri(zipped: Boolean = false): Uri? = synchronized(lock) {
        val file = cachedFile
        when {
            !file.exists() || file.length() == 0L -> null
            zipped -> Uri.fromFile(zip(file, "logs_cached.zip"))
            else -> Uri.fromFile(file)
        }
    }

    /** The log file, or a zip of it, to upload. */
    fun getLogsFileUriForUpload(zipped: Boolean): Uri = synchronized(lock) {
        directory.mkdirs()
        val file = logFile.apply { createNewFile() }
        Uri.fromFile(if (zipped) zip(file, "logs_upload.zip") else file)
    }

    private fun zip(file: File, name: String): File =
        File(directory, name).also { ZipManager.zip(arrayOf(file.path), it.path) }
}
