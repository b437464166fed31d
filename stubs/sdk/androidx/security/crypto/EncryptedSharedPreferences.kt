// Stand-in for androidx.security:security-crypto's EncryptedSharedPreferences (not served). There is
// no Android Keystore on a JVM: the file is the app's private SharedPreferences, its values kept as given.
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences

object EncryptedSharedPreferences {
    enum class PrefKeyEncryptionScheme { AES256_SIV }

    enum class PrefValueEncryptionScheme { AES256_GCM }

    @JvmStatic
    fun create(
        context: Context, fileName: String, masterKey: MasterKey,
        keyScheme: PrefKeyEncryptionScheme, valueScheme: PrefValueEncryptionScheme
    ): SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}
