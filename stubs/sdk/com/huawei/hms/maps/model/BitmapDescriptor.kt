// Stand-in for Huawei HMS Maps' BitmapDescriptor: where a marker's image comes from (a bitmap, a
// resource, an asset or a file); nothing is drawn.
package com.huawei.hms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor(
    val bitmap: Bitmap? = null,
    val resourceId: Int = 0,
    val assetName: String? = null,
    val fileName: String? = null
)
