package eu.velromex.library.system.logging.tree

import timber.log.Timber

abstract class BaseTree {

    /**
     * The set of logging layers, calculated once by using the lazy property delegator.
     */
    private val loggingRules by lazy {
        // A null result falls back to a single default catch-all layer. The lazy delegate means
        // setupLayers runs once, on the first loggable check.
        setupLayers() ?: setOf(LoggingLayer.All())
    }

    /**
     * The timber tree to plant
     */
    private val timberTree = object : Timber.DebugTree() {
        // The tag is the full class name unless a tag was set explicitly. Returning false from
        // onLogMessage keeps the message out of DebugTree's logcat output.
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (isMessageLoggable(tag, priority) &&
                onLogMessage(priority, tag, message, t)
            ) {
                super.log(priority, tag, message, t)
            }
        }

        /**
         * Uses the fully qualified class name as the tag
         *
         * @return The class name of the element
         */
        override fun createStackElementTag(element: StackTraceElement) =
            element.className
    }

    /**
     * Indicates the properties available for the logging system to work.
     */
    abstract fun setupLayers(): Set<LoggingLayer>?

    /**
     * Planting the Tree and calling with the Timber property.
     */
    fun plant() {
        Timber.plant(timberTree)
    }

    /**
     * Indicate if a message in particular is loggable
     *
     * @param className The fully qualified class name of the message that is loggable or not
     * @param priority Is the priority of the message during runtime
     * @return True if the message should be logged, false if it should be omitted
     */
    open fun isMessageLoggable(className: String?, priority: Int): Boolean {
        // An explicit tag with no dots skips the package walk and uses only the layer with the
        // empty package name.
        if (className == null) {
            return false
        }
        // From the class name, we try to retrieve the logging layer priority to be used as a
        // controller of the logging statements. Strategy 1 requires the exact level, any other
        // strategy accepts the configured level and below.
        return getLayerByClassName(className)?.run {
            // With Android priorities 2 to 7, a level of 8 under "below or equal" passes
            // everything and a level of 0 passes nothing.
            when (logStrategy) {
                0 -> {
                    priority <= logLevel
                }
                // Strategy 1 passes one priority only, and every other strategy value behaves like
                // 0.
                1 -> {
                    priority == logLevel
                }
                else -> {
                    priority <= logLevel
                }
            }
        } ?: false
    }

    /**
     * Intercept the logging operation and perform some additionally processing
     *
     * @param priority Is the priority of the message during runtime
     * @param tag Indicates an extra tag added to the log message
     * @param message The message of the log itself
     * @param throwable The possible exception that was thrown during the code execution
     * @return True if the log method should proceed or false if the intercept the logging operation
     */
    open fun onLogMessage(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?
    ) = true

    /**
     * Tries to find the layer that applies for this class
     *
     * @param className The fully qualified class name of the message that is loggable or not
     * @return The layer of the closest matching package, or the layer for the empty package name
     */
    private fun getLayerByClassName(className: String): LoggingLayer? {
        // We try to search for this class name and get the package, walking up the package
        // hierarchy so that all possible package names are checked
        var fullLayer = className.substringBefore("$")
        // For "a.b.C$Inner" the lookups are "a.b.C", "a.b" and then "". A name without a dot, such
        // as "a", is never looked up.
        while (fullLayer.contains(".")) {
            getLayerByPackageName(fullLayer)?.also {
                return it
            }
            // Extract the layer until there is no more occurrences of dots
            fullLayer = fullLayer.substringBeforeLast(".", "")
        }
        return getLayerByPackageName("")
    }

    /**
     * Searches for a particular layer in the loaded logging rules
     *
     * @param packageName Is the package to search in the loaded logging rules
     * @return The first layer with this package name, or null if there is none
     */
    private fun getLayerByPackageName(packageName: String) =
        loggingRules.find {
            // When several layers share a package name, the first in the set's iteration order
            // wins.
            it.packageName == packageName
        }
}
