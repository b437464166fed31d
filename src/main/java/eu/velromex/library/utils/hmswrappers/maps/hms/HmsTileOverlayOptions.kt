/*
 * Carries Huawei tile overlay options under the common TileOverlayOptions type and adds no
 * behaviour.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import eu.velromex.library.utils.hmswrappers.maps.common.options.TileOverlayOptions
import com.huawei.hms.maps.model.TileOverlayOptions as HuaweiTileOverlayOptions

class HmsTileOverlayOptions(val tileOverlayOptions: HuaweiTileOverlayOptions) : TileOverlayOptions
