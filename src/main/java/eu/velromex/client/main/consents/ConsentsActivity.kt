/*
 * Hosts the consent screens in a navigation host and returns the outcome to the starting activity
 * as a result. Back and up both pop the nav graph first. Only when nothing is left to pop does
 * back finish with RESULT_CANCELED.
 */
package eu.velromex.client.main.consents

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.R
import eu.velromex.library.utils.BaseFullScreenActivity

class ConsentsActivity : BaseFullScreenActivity() {

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        setStatusBarAndNavigationColor(lightStatusBars = false, lightNavigationBars = true)


        // Adds a margin equal to the navigation bar inset to the host container. The safe call
        // skips this when the view is not found.
        findViewById<FragmentContainerView>(R.id.nav_host_fragment)?.applyInsetter {
            type(
                navigationBars = true
            ) {
                margin()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consents)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Stored in the base activity, where getNavController reads it for back and up.
        setNavController(navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        return getNavController().navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Skips super, so back finishes the activity only through the branch below.
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!getNavController().navigateUp()) {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }
}
