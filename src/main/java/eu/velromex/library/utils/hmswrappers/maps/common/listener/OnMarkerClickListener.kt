package eu.velromex.library.utils.hmswrappers.maps.common.listener

import eu.velromex.library.utils.hmswrappers.maps.common.Marker

/**
 * Returning true marks the click as handled, so the map applies no default behaviour.
 */
interface OnMarkerClickListener {
    fun onMarkerClick(marker: Marker): Boolean
}
