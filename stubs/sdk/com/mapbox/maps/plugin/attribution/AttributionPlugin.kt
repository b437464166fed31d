// Stand-in for Mapbox Maps v10's attribution plugin: a switch, nothing is drawn.
package com.mapbox.maps.plugin.attribution

class AttributionPlugin internal constructor() {
    var enabled = true

    fun updateSettings(block: AttributionPlugin.() -> Unit) = block()
}
