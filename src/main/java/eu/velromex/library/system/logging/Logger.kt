package eu.velromex.library.system.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.velromex.library.system.logging.printer.ConsolePrinter
import eu.velromex.library.system.logging.printer.Printer
import eu.velromex.library.system.logging.printer.RemotePrinter
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The library's log. Each message is tagged with the fully qualified name of the class that
 * logged it (the layers of the printers' trees filter on it) and goes to every printer added.
 * Until the library sets up its printers, messages go to logcat.
 */
object Logger {

    private val printers = mutableListOf<Printer>()

    init {
        addPrinter(ConsolePrinter())
    }

    @Synchronized
    private fun addPrinter(printer: Printer) {
        printers.add(printer)
        printer.tree.plant()
    }

    @Synchronized
    fun removeAllPrinters() {
        printers.clear()
        Timber.uprootAll()
    }

    @Suppress("UNUSED_PARAMETER")
    fun addConsolePrinter(lifecycleScope: CoroutineScope? = null) = addPrinter(ConsolePrinter())

    fun addRemotePrinter(lifecycleScope: CoroutineScope) = addPrinter(RemotePrinter(lifecycleScope))

    @Synchronized
    fun getPrinter(type: KClass<out Printer>): Printer? = printers.firstOrNull { type.isInstance(it) }

    private fun caller(): Timber.Tree {
        val name = Throwable().stackTrace.firstOrNull { !it.className.startsWith(Logger::class.java.name) }?.className
        return if (name != null) Timber.tag(name) else Timber.asTree()
    }

    fun v(message: String) = caller().v(message)
    fun v(tag: String, message: String) = Timber.tag(tag).v(message)
    fun d(message: String) = caller().d(message)
    fun d(tag: String, message: String) = Timber.tag(tag).d(message)
    fun i(message: String) = caller().i(message)
    fun i(tag: String, message: String) = Timber.tag(tag).i(message)
    fun w(message: String) = caller().w(message)
    fun w(tag: String, message: String) = Timber.tag(tag).w(message)
    fun e(message: String) = caller().e(message)
    fun e(tag: String, message: String) = Timber.tag(tag).e(message)
    fun e(throwable: Throwable) = caller().e(throwable)
    fun e(throwable: Throwable, message: String) = caller().e(throwable, message)
    fun d(message: () -> String) = d(message())
    fun e(message: () -> String) = e(message())
}

/**
 * Logs the error and reports it to Crashlytics as a non-fatal; where Firebase is not set up the
 * report is skipped.
 */
fun Throwable.logToCrashlytics() {
    Logger.e(this)
    runCatching { FirebaseCrashlytics.getInstance().recordException(this) }
}
