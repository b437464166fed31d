/*
 * Computes SHA-256 digests of the app's own signing certificates and, separately, a short code
 * from a package name and signature string. getAppSignatures asks the package manager for the
 * app's signatures and returns one Base64 digest per signature. The private hash joins name and
 * signature, hashes them, keeps the first HASHED_BYTES bytes and trims the Base64 text to
 * BASE64_CHAR characters.
 */
package eu.velromex.library.utils

import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import timber.log.Timber

object SignatureHelper {

    /**
     * Without padding, 9 bytes (72 bits) encode to exactly 12 Base64 characters, of which
     * BASE64_CHAR keeps 11.
     */
    const val HASHED_BYTES = 9
    const val BASE64_CHAR = 11
    private const val HASH_TYPE = "SHA-256"

    @Throws(NoSuchAlgorithmException::class)
    fun getAppSignatures(context: ContextWrapper): ArrayList<String> {
        val appCodes: ArrayList<String> = ArrayList()

        try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            // A null signatures array becomes empty, so the returned list is then empty.
            val signatures: Array<Signature> =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                    ?: emptyArray()

            for (signature in signatures) {
                // A fresh digest for each signature keeps one signature's bytes out of the next
                // one's hash.
                val messageDigest: MessageDigest = MessageDigest.getInstance(HASH_TYPE)
                messageDigest.update(signature.toByteArray())
                // Base64.DEFAULT wraps lines and ends the text with a newline, so each 32-byte
                // digest gives 44 characters plus a trailing newline.
                val hashSignature =
                    String(Base64.encode(messageDigest.digest(), Base64.DEFAULT)) // UTF 8 encoding on Kotlin
                val appCode = String.format("%s", hashSignature)
                appCodes.add(appCode)
            }

        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is caught; the list built so far, here empty, is still
            // returned.
            Timber.e(e, "Package not found")
        }

        return appCodes
    }

    private fun hash(pkgName: String, signature: String): String? {
        val appInfo = "$pkgName $signature"
        try {

            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            messageDigest.update(appInfo.toByteArray())
            // hashSignature
            var hashSignature = Base64.encodeToString(
                messageDigest.digest().copyOfRange(
                    0,
                    SignatureHelper.HASHED_BYTES
                ), Base64.NO_PADDING or Base64.NO_WRAP
            )
            // Drops the last of the 12 encoded characters.
            hashSignature = hashSignature.substring(0, SignatureHelper.BASE64_CHAR)
            Timber.d(("pkg: %s -- hash: %s").format(pkgName, hashSignature))
            return hashSignature
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e, "Algorithm not Found")
        }
        // Null means SHA-256 was unavailable.
        return null
    }
}
