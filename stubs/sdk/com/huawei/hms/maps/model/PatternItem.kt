// Stand-in for Huawei HMS Maps' PatternItem: one element of a stroke pattern.
package com.huawei.hms.maps.model

open class PatternItem(val type: Int, val patternLength: Float?)
