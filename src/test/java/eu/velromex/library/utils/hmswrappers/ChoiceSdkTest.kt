/*
 * Checks the choice of mobile services and the HMS map wrapper. ChoiceSdk.init takes an ordered
 * list of services, and MobileServicesDetector then reports the first one that is available. With
 * only HMS listed and com.huawei.hwid absent, nothing is available. With GMS added, GMS is chosen.
 * Once that package is installed through Robolectric's package manager, HMS wins because it is
 * listed first. The map part frames two points with newLatLngBounds on a view of fixed size, then
 * checks where they land on screen and that the projection converts back to the same coordinates.
 */
package eu.velromex.library.utils.hmswrappers

import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.maps.HuaweiMap
import eu.velromex.library.utils.hmswrappers.core.ChoiceSdk
import eu.velromex.library.utils.hmswrappers.core.MobileService
import eu.velromex.library.utils.hmswrappers.core.MobileServicesDetector
import eu.velromex.library.utils.hmswrappers.maps.common.CameraUpdateFactory
import eu.velromex.library.utils.hmswrappers.maps.common.LatLng
import eu.velromex.library.utils.hmswrappers.maps.common.LatLngBounds
import eu.velromex.library.utils.hmswrappers.maps.hms.HmsMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChoiceSdkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun picksTheFirstAvailableServiceAndFramesBothPoints() {
        // No HMS Core yet: nothing to pick before Google's maps (the stand-in draws here).
        ChoiceSdk.init(context, listOf(MobileService.HMS))
        // The OrNull variant returns null when no listed service is present;
        // getAvailableMobileService, used below, is called only when one is.
        assertNull(MobileServicesDetector.getAvailableMobileServiceOrNull())
        ChoiceSdk.init(context, listOf(MobileService.HMS, MobileService.GMS))
        assertEquals(MobileService.GMS, MobileServicesDetector.getAvailableMobileService())

        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid" })
        ChoiceSdk.init(context, listOf(MobileService.HMS, MobileService.GMS))
        assertEquals(MobileService.HMS, MobileServicesDetector.getAvailableMobileService())

        // Fixing the view at 1080 by 1920 pixels gives the projection a known area to check screen
        // positions against.
        val view = View(context).apply { layout(0, 0, 1080, 1920) }
        val map = HmsMap(HuaweiMap(view))
        val pickup = LatLng(44.4268, 26.1025)
        val destination = LatLng(44.4467, 26.0747)
        val bounds = LatLngBounds.builder.include(pickup).include(destination).build()
        // Padding of 100 pixels on each side leaves x from 100 to 980 and y from 100 to 1820 for
        // the box, which are the ranges asserted below.
        map.moveCamera(CameraUpdateFactory.get().newLatLngBounds(bounds, 100))

        val a = map.projection.toScreenLocation(pickup)
        val b = map.projection.toScreenLocation(destination)
        for (p in listOf(a, b)) {
            assertTrue("$p", p.x in 100..980 && p.y in 100..1820)
        }
        // The wider side of the box fills the padded width.
        assertEquals(880.0, (a.x - b.x).toDouble(), 2.0)
        // fromScreenLocation must undo toScreenLocation to within 1e-4 degrees.
        val back = map.projection.fromScreenLocation(a)
        assertEquals(pickup.latitude, back.latitude, 1e-4)
        assertEquals(pickup.longitude, back.longitude, 1e-4)
    }
}
