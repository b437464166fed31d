/*
 * Provides the storages from one SharedPreferences file whose name depends on the optional driver
 * and client ids. The settings, client account and driver account storages are each built over the
 * SharedPrefsStorage passed in, which Dagger takes from providesSharedPrefsStorage.
 */
package eu.velromex.library.storage.di

import android.content.Context
import dagger.Module
import dagger.Provides
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.storage.sharedprefs.ClientAccountStorageImplementation
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.storage.sharedprefs.DriverAccountStorageImplementation
import eu.velromex.library.storage.sharedprefs.SettingsStorage
import eu.velromex.library.storage.sharedprefs.SettingsStorageImplementation
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorageImplementation

/**
 * All storages share one preferences file. A simulated driver or client gets a file of its own,
 * named after its id, so several simulated users can live in one process.
 */
@Module
class StorageModule(
    private val context: Context,
    private val forDriverId: Int? = null,
    private val forClientId: Int? = null
) {

    /**
     * The base name gets _driver_<id> and then _client_<id> for each id that is set. For example,
     * forDriverId 7 alone adds _driver_7, forDriverId 7 with forClientId 3 adds
     * _driver_7_client_3, and neither leaves the base name unchanged.
     */
    private val prefsName: String
        get() = "gocabprefs" + (forDriverId?.let { "_driver_$it" } ?: "") + (forClientId?.let { "_client_$it" } ?: "")

    /**
     * MODE_PRIVATE restricts the file to this app's uid.
     */
    @Provides
    fun providesSharedPrefsStorage(): SharedPrefsStorage =
        SharedPrefsStorageImplementation(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))

    @Provides
    fun providesSettingsStorage(sharedPrefsStorage: SharedPrefsStorage): SettingsStorage =
        SettingsStorageImplementation(sharedPrefsStorage)

    @Provides
    fun providesClientAccountStorage(sharedPrefsStorage: SharedPrefsStorage): ClientAccountStorage =
        ClientAccountStorageImplementation(sharedPrefsStorage)

    @Provides
    fun providesDriverAccountStorage(sharedPrefsStorage: SharedPrefsStorage): DriverAccountStorage =
        DriverAccountStorageImplementation(sharedPrefsStorage)
}
