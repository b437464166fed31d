/*
 * Carries Google ground overlay options under the common GroundOverlayOptions type and adds no
 * behaviour.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import eu.velromex.library.utils.hmswrappers.maps.common.options.GroundOverlayOptions
import com.google.android.gms.maps.model.GroundOverlayOptions as GoogleGroundOverlayOptions

class GmsGroundOverlayOptions(val groundOverlayOptions: GoogleGroundOverlayOptions) : GroundOverlayOptions
