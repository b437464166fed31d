package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An invitation link made by the sharer gives the invitee's start-up the same deep link back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DynamicLinksStandInTest {

    @Test
    fun sharedLinkOpensToItsDeepLink() {
        val deepLink = "https://invite.example/?clientinvitedby=42"
        val shortLink = Firebase.dynamicLinks.shortLinkAsync {
            link = Uri.parse(deepLink)
            domainUriPrefix = "https://links.example"
            androidParameters("eu.velromex.client") { minimumVersion = 235 }
            iosParameters("eu.velromex.client") { appStoreId = "1"; minimumVersion = "2.6.9" }
        }.result.shortLink!!
        assertEquals("links.example", shortLink.host)
        assertEquals("235", shortLink.getQueryParameter("amv"))

        val opened = FirebaseDynamicLinks.getInstance().getDynamicLink(Intent(Intent.ACTION_VIEW, shortLink)).result!!.link!!
        assertEquals(deepLink, opened.toString())
        assertEquals("42", opened.getQueryParameter("clientinvitedby"))

        assertNull(FirebaseDynamicLinks.getInstance().getDynamicLink(Intent()).result)
    }
}
