/*
 * Keeps one encrypted SharedPreferences per process, opened on the first getInstance call. Names
 * are encrypted with AES256-SIV and values with AES256-GCM, under an AES256-GCM master key.
 */
package eu.velromex.library.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * One encrypted preferences file for the whole process (the driver's pin code).
 */
class EncryptSharedPreferences private constructor(context: Context) {

    val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        FILE_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    companion object {
        private const val FILE_NAME = "velromex_secure_prefs"

        @Volatile
        private var instance: EncryptSharedPreferences? = null

        fun getInstance(context: Context): EncryptSharedPreferences = instance ?: synchronized(this) {
            // Checks again inside the lock so racing threads build just one instance. It uses the
            // application context so no activity is kept alive.
            instance ?: EncryptSharedPreferences(context.applicationContext).also { instance = it }
        }
    }
}
