// Stand-in for AndroidHttpClient of Android's legacy Apache HTTP library (org.apache.http.legacy, a
// device library that android-all lacks): only the type Volley's pre-API-9 branch names.
package android.net.http

import org.apache.http.client.HttpClient

class AndroidHttpClient private constructor() : HttpClient {
    companion object {
        @JvmStatic
        fun newInstance(userAgent: String): AndroidHttpClient =
            throw UnsupportedOperationException("no legacy Apache HTTP client here ($userAgent)")
    }
}
