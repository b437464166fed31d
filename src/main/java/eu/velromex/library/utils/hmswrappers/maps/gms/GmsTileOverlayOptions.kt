/*
 * Carries Google tile overlay options under the common TileOverlayOptions type and adds no
 * behaviour.
 */
package eu.velromex.library.utils.hmswrappers.maps.gms

import eu.velromex.library.utils.hmswrappers.maps.common.options.TileOverlayOptions
import com.google.android.gms.maps.model.TileOverlayOptions as GoogleTileOverlayOptions

class GmsTileOverlayOptions(val tileOverlayOptions: GoogleTileOverlayOptions) : TileOverlayOptions
