// Stand-in for Mapbox Maps v10's LocationProvider: the source of the positions the map marks.
package com.mapbox.maps.plugin.locationcomponent

interface LocationProvider {
    fun registerLocationConsumer(locationConsumer: LocationConsumer)
    fun unRegisterLocationConsumer(locationConsumer: LocationConsumer)
}
