// Stand-in for androidx.security:security-crypto's MasterKey (not served): names the key scheme only,
// since a JVM has no Android Keystore to hold the key.
package androidx.security.crypto

import android.content.Context

class MasterKey private constructor(val keyScheme: KeyScheme) {
    enum class KeyScheme { AES256_GCM }

    class Builder(context: Context) {
        private var scheme = KeyScheme.AES256_GCM

        fun setKeyScheme(keyScheme: KeyScheme) = apply { scheme = keyScheme }

        fun build() = MasterKey(scheme)
    }
}
