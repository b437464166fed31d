// Stand-in for Firebase Dynamic Links' DynamicLink and its builders. The built link is the long
// form: prefix/?link=...&apn=...&amv=...&ibi=...&isi=...&imv=...
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DynamicLink private constructor(val uri: Uri) {

    class Builder internal constructor() {
        var link: Uri? = null
        var domainUriPrefix: String? = null
        private var android: AndroidParameters? = null
        private var ios: IosParameters? = null

        fun setAndroidParameters(parameters: AndroidParameters) = apply { android = parameters }

        fun setIosParameters(parameters: IosParameters) = apply { ios = parameters }

        fun buildDynamicLink(): DynamicLink {
            val prefix = requireNotNull(domainUriPrefix) { "domainUriPrefix is required" }
            val builder = Uri.parse(prefix).buildUpon().path("/")
                .appendQueryParameter("link", requireNotNull(link) { "link is required" }.toString())
            android?.let { a ->
                builder.appendQueryParameter("apn", a.packageName)
                if (a.minimumVersion > 0) builder.appendQueryParameter("amv", a.minimumVersion.toString())
            }
            ios?.let { i ->
                builder.appendQueryParameter("ibi", i.bundleId)
                i.appStoreId?.let { builder.appendQueryParameter("isi", it) }
                i.minimumVersion?.let { builder.appendQueryParameter("imv", it) }
            }
            return DynamicLink(builder.build())
        }

        /**
         * No service is called: the short link is the long link, the preview link is null and the
         * task is already complete, unlike the library, which asks Firebase for a short link.
         */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> = try {
            Tasks.forResult(ShortDynamicLink(buildDynamicLink().uri, null))
        } catch (e: IllegalArgumentException) {
            Tasks.forException(e)
        }
    }

    class AndroidParameters private constructor(val packageName: String, val minimumVersion: Int) {
        class Builder(private val packageName: String) {
            var minimumVersion = 0

            fun build() = AndroidParameters(packageName, minimumVersion)
        }
    }

    class IosParameters private constructor(val bundleId: String, val appStoreId: String?, val minimumVersion: String?) {
        class Builder(private val bundleId: String) {
            var appStoreId: String? = null
            var minimumVersion: String? = null

            fun build() = IosParameters(bundleId, appStoreId, minimumVersion)
        }
    }
}
