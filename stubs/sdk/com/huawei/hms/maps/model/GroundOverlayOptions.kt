// Stand-in for Huawei HMS Maps' GroundOverlayOptions.
package com.huawei.hms.maps.model

class GroundOverlayOptions
