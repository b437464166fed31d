package dev.supasintatiyanupanwong.libraries.android.huawei.maps.utils

import com.huawei.hms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.android.gms.maps.model.LatLng as GmsLatLng
import com.google.maps.android.SphericalUtil as GmsSphericalUtil

/** The HMS stand-in must agree with the served android-maps-utils on the same points. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SphericalUtilTest {
    private val bucharest = LatLng(44.4268, 26.1025)
    private val cluj = LatLng(46.7694, 23.5899)

    private fun LatLng.gms() = GmsLatLng(latitude, longitude)

    @Test
    fun distanceHeadingAndOffsetMatchMapsUtils() {
        val distance = SphericalUtil.computeDistanceBetween(bucharest, cluj)
        assertEquals(GmsSphericalUtil.computeDistanceBetween(bucharest.gms(), cluj.gms()), distance, 0.01)
        assertEquals(325_000.0, distance, 5_000.0)
        assertEquals(0.0, SphericalUtil.computeDistanceBetween(cluj, cluj), 1e-9)

        val heading = SphericalUtil.computeHeading(bucharest, cluj)
        assertEquals(GmsSphericalUtil.computeHeading(bucharest.gms(), cluj.gms()), heading, 1e-9)

        val offset = SphericalUtil.computeOffset(bucharest, distance, heading)
        assertEquals(cluj.latitude, offset.latitude, 1e-6)
        assertEquals(cluj.longitude, offset.longitude, 1e-6)
    }

    @Test
    fun interpolateFollowsTheGreatCircle() {
        for (fraction in listOf(0.0, 0.25, 0.5, 1.0)) {
            val point = SphericalUtil.interpolate(bucharest, cluj, fraction)
            val expected = GmsSphericalUtil.interpolate(bucharest.gms(), cluj.gms(), fraction)
            assertEquals(expected.latitude, point.latitude, 1e-9)
            assertEquals(expected.longitude, point.longitude, 1e-9)
        }
        val half = SphericalUtil.interpolate(bucharest, cluj, 0.5)
        assertEquals(
            SphericalUtil.computeDistanceBetween(bucharest, half),
            SphericalUtil.computeDistanceBetween(half, cluj), 0.01
        )
    }
}
