// Stand-in for Huawei HMS Maps' Gap pattern item.
package com.huawei.hms.maps.model

class Gap(val length: Float) : PatternItem(2, length)
