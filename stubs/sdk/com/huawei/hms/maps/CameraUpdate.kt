// Stand-in for Huawei HMS Maps' CameraUpdate: a change of camera, applied by HuaweiMap.
package com.huawei.hms.maps

import com.huawei.hms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val change: (HuaweiMap, CameraPosition) -> CameraPosition)
