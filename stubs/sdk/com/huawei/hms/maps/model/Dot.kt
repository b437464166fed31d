// Stand-in for Huawei HMS Maps' Dot pattern item.
package com.huawei.hms.maps.model

class Dot : PatternItem(1, null)
