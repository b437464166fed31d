/*
 * Base activity that makes the window draw behind the system bars on every resume, holds a
 * NavController for subclasses, and toggles whether the status and navigation bars use light
 * appearance. Subclasses can override onApplyFullScreen to handle insets themselves.
 */
package eu.velromex.library.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import dev.chrisbanes.insetter.Insetter

open class BaseFullScreenActivity : AppCompatActivity() {
    /**
     * JvmName gives the generated accessors the plain name "navController", so their JVM
     * signatures do not clash with the explicit getNavController and setNavController below.
     */
    @get:JvmName("navController")
    @set:JvmName("navController")
    lateinit var navController: NavController

    fun getNavController() = navController

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    open fun onApplyFullScreen() {
        Insetter.builder().setOnApplyInsetsListener(null).applyToView(window.decorView)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once, so edge-to-edge drawing is set again before
        // the inset hook runs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        onApplyFullScreen()
    }

    fun setStatusBarAndNavigationColor(lightStatusBars: Boolean, lightNavigationBars: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            lightStatusBars
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars =
            lightNavigationBars
    }

    fun getRootWindowInsets() = ViewCompat.getRootWindowInsets(window.decorView)

}
