/*
 * Keeps the logging settings as one Gson-encoded JSON string under a single key in the key-value
 * storage. Reading stores and returns defaults when the key is absent. An update reads the current
 * object, changes only the fields that were given and writes the whole object back.
 */
package eu.velromex.library.storage.sharedprefs

import com.google.gson.Gson

import eu.velromex.library.repository.model.logging.LoggingPrefs

class SettingsStorageImplementation(private val sharedPrefsStorage: SharedPrefsStorage) : SettingsStorage {
    override fun readLoggingPrefs(): LoggingPrefs {
        return if (sharedPrefsStorage.contains(SharedPrefsKey.LoggingPrefs)) {
            val prefs = sharedPrefsStorage.getString(SharedPrefsKey.LoggingPrefs)
            Gson().fromJson(prefs, LoggingPrefs::class.java)
        } else {
            val defaultPrefs = LoggingPrefs()
            saveLoggingPrefs(defaultPrefs)
            defaultPrefs
        }
    }

    override fun saveLoggingPrefs(prefs: LoggingPrefs) {
        sharedPrefsStorage.putString(SharedPrefsKey.LoggingPrefs, Gson().toJson(prefs))
    }

    override fun updateLoggingPrefs(
        periodicUpload: Boolean?,
        uploadInterval: Int?,
        minutesFromLastUpload: Int?
    ) {
        val prefs = readLoggingPrefs()
        // A null argument leaves its stored field unchanged, so callers can update one setting
        // without knowing the others.
        periodicUpload?.let { prefs.periodicUpload = it }
        uploadInterval?.let { prefs.uploadInterval = it }
        minutesFromLastUpload?.let { prefs.minutesFromLastUpload = it }

        saveLoggingPrefs(prefs)
    }
}
