// Stand-in for Mapbox Maps v10's LocationPuck: how the user's position is marked.
package com.mapbox.maps.plugin

sealed class LocationPuck
