// Stand-in for Mapbox Maps v10's scale bar plugin: a switch, nothing is drawn.
package com.mapbox.maps.plugin.scalebar

class ScaleBarPlugin internal constructor() {
    var enabled = true
}
