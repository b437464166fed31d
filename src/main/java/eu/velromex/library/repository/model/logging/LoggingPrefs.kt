package eu.velromex.library.repository.model.logging

/**
 * Periodic log upload settings: whether it runs, every how many minutes, and the minutes since the
 * last upload.
 */
data class LoggingPrefs(
    var periodicUpload: Boolean = true,
    var uploadInterval: Int = 60,
    var minutesFromLastUpload: Int = 0
)
