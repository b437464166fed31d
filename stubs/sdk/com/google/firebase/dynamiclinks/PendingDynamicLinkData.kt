// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link an intent carried.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
