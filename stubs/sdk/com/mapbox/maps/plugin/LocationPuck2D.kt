// Stand-in for Mapbox Maps v10's LocationPuck2D: a flat position mark with a bearing image.
package com.mapbox.maps.plugin

import android.graphics.drawable.Drawable

data class LocationPuck2D(val bearingImage: Drawable? = null) : LocationPuck()
