// Stand-in for Huawei HMS Maps' Dash pattern item.
package com.huawei.hms.maps.model

class Dash(val length: Float) : PatternItem(0, length)
