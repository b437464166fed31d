/*
 * Carries Huawei ground overlay options under the common GroundOverlayOptions type and adds no
 * behaviour.
 */
package eu.velromex.library.utils.hmswrappers.maps.hms

import eu.velromex.library.utils.hmswrappers.maps.common.options.GroundOverlayOptions
import com.huawei.hms.maps.model.GroundOverlayOptions as HuaweiGroundOverlayOptions

class HmsGroundOverlayOptions(val groundOverlayOptions: HuaweiGroundOverlayOptions) : GroundOverlayOptions
