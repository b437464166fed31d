// Stand-in for Mapbox Maps v10's gestures plugin. The plain MapView takes no gestures, so the
// move listeners are only kept.
package com.mapbox.maps.plugin.gestures

class GesturesPlugin internal constructor() {
    var scrollEnabled = true
    val moveListeners = mutableListOf<OnMoveListener>()

    fun addOnMoveListener(listener: OnMoveListener) {
        if (listener !in moveListeners) moveListeners.add(listener)
    }

    fun removeOnMoveListener(listener: OnMoveListener) {
        moveListeners.remove(listener)
    }
}
