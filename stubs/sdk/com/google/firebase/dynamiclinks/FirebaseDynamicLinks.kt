// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (not served; the service is shut
// down). Links are not shortened: a "short" link is the long form, and an incoming link gives
// back the deep link held in its "link" parameter.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val data = intent?.data ?: return Tasks.forResult(null)
        val deepLink = data.getQueryParameter("link")?.let { Uri.parse(it) } ?: data
        return Tasks.forResult(PendingDynamicLinkData(deepLink))
    }

    fun createDynamicLink() = DynamicLink.Builder()

    companion object {
        private val sharedInstance by lazy { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = sharedInstance
    }
}
