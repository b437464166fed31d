// Stand-in for Mapbox Maps v10's compass plugin: a switch, nothing is drawn.
package com.mapbox.maps.plugin.compass

class CompassPlugin internal constructor() {
    var enabled = true
}
