// Stand-in for Mapbox Maps v10's logo plugin: a switch, nothing is drawn.
package com.mapbox.maps.plugin.logo

class LogoPlugin internal constructor() {
    var enabled = true

    fun updateSettings(block: LogoPlugin.() -> Unit) = block()
}
