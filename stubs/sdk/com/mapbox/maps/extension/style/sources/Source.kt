// Stand-in for Mapbox Maps v10's style source base class.
package com.mapbox.maps.extension.style.sources

abstract class Source(val sourceId: String)
