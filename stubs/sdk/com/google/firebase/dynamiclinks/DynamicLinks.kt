// Stand-in for Firebase Dynamic Links' Kotlin entry point on com.google.firebase.Firebase.
package com.google.firebase.dynamiclinks

import com.google.firebase.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
