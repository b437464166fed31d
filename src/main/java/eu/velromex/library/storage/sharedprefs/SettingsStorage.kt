/*
 * Keeps the logging preferences: read or save the whole object, or change single fields with
 * updateLoggingPrefs.
 */
package eu.velromex.library.storage.sharedprefs

import eu.velromex.library.repository.model.logging.LoggingPrefs

interface SettingsStorage {
    fun readLoggingPrefs(): LoggingPrefs
    fun saveLoggingPrefs(prefs: LoggingPrefs)

    /** Changes only the values given. */
    fun updateLoggingPrefs(periodicUpload: Boolean? = null, uploadInterval: Int? = null, minutesFromLastUpload: Int? = null)
}
