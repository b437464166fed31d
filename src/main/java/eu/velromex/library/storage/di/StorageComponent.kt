/*
 * Dagger component over StorageModule that exposes the four storages; it is created through
 * DaggerStorageComponent.builder().storageModule(...).build().
 */
package eu.velromex.library.storage.di

import dagger.Component
import eu.velromex.library.storage.sharedprefs.ClientAccountStorage
import eu.velromex.library.storage.sharedprefs.DriverAccountStorage
import eu.velromex.library.storage.sharedprefs.SettingsStorage
import eu.velromex.library.storage.sharedprefs.SharedPrefsStorage

@Component(modules = [StorageModule::class])
interface StorageComponent {

    fun getSharedPrefsStorage(): SharedPrefsStorage

    fun getSettingsStorage(): SettingsStorage

    fun getClientAccountStorage(): ClientAccountStorage

    fun getDriverAccountStorage(): DriverAccountStorage
}
