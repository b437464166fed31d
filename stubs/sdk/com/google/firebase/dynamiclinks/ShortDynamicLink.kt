// Stand-in for Firebase Dynamic Links' ShortDynamicLink.
package com.google.firebase.dynamiclinks

import android.net.Uri

class ShortDynamicLink(val shortLink: Uri?, val previewLink: Uri?)
