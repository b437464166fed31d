package eu.velromex.library.system.rootinspector

/**
 * One root check: its name and whether it found root (null when it did not run).
 */
data class RootMethodModel(var method: String, var detected: Boolean?)
