package eu.velromex.library.system.logging.tree

/**
 * The log level a package (and the classes under it) logs at. With [logStrategy] 0 a message
 * passes when its priority is at most [logLevel]; with 1 only that priority passes.
 */
sealed class LoggingLayer(val packageName: String, val logLevel: Int, val logStrategy: Int) {

    /** Every class that no other layer names. */
    class All(logLevel: Int = 8, logStrategy: Int = 0) : LoggingLayer("", logLevel, logStrategy)

    class Other(packageName: String, logLevel: Int, logStrategy: Int = 0) :
        LoggingLayer(packageName, logLevel, logStrategy)
}
