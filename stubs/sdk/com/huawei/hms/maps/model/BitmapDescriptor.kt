// Stand-in for Huawei HMS Maps' BitmapDescriptor: the image a marker shows (kept as a Bitmap).
package com.huawei.hms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor(val bitmap: Bitmap?, val resourceId: Int = 0)
