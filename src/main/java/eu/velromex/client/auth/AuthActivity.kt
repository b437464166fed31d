/*
 * Hosts the authentication navigation graph in a full-screen activity and picks the graph's start
 * screen from a boolean intent extra. onCreate inflates the layout, registers the host fragment's
 * controller, then inflates and assigns the graph. On back press, fragments that implement
 * OnBackPressed get the event first, then the controller tries to navigate up, and only if both
 * fail does the activity finish with RESULT_CANCELED. onApplyFullScreen gives the host container a
 * margin matching the navigation bar.
 */
package eu.velromex.client.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.isOnBackstack
import androidx.navigation.fragment.NavHostFragment
import dev.chrisbanes.insetter.applyInsetter
import eu.velromex.client.R
import eu.velromex.client.databinding.ActivityAuthBinding
import eu.velromex.library.utils.BaseFullScreenActivity
import eu.velromex.library.utils.OnBackPressed

class AuthActivity : BaseFullScreenActivity() {

    private lateinit var binding: ActivityAuthBinding
    private lateinit var navHostFragment: NavHostFragment

    override fun onApplyFullScreen() {
        super.onApplyFullScreen()
        setStatusBarAndNavigationColor(true, true)

        val host = findViewById<FragmentContainerView>(R.id.nav_host_fragment)
        // The safe call skips the inset margin when no view with this id is found.
        host?.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)

        setContentView(binding.root)

        /*Set up Navigation*/

        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // This must run before the next lines, which read navController to get the graph inflater.
        setNavController(navHostFragment.navController)

        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.auth_graph)

        // With the extra set to true the graph opens on myAccountFragment; with it false or absent
        // (default false) it opens on registerPhoneFragment.
        if (isMissingUserDetailsFlow()) {
            graph.setStartDestination(R.id.myAccountFragment)
        } else {
            graph.setStartDestination(R.id.registerPhoneFragment)
        }

        // The start destination has to be set before this assignment, since the graph takes effect
        // here.
        navController.graph = graph
    }


    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        val fragManager = navHostFragment.childFragmentManager

        // A fragment that consumes the event stops all further handling, including navigateUp and
        // finish.
        if (!recursivelyDispatchOnBackPressed(fragManager)) {
            if (!navController.navigateUp()) {
                // Nothing left to go back to inside this activity
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
        }
    }


    fun isMissingUserDetailsFlow(): Boolean {
        return intent.getBooleanExtra("extra.auth.missinguserinfo", false)
    }


    private fun recursivelyDispatchOnBackPressed(fm: FragmentManager): Boolean {

        // An empty manager ends the recursion with nothing consumed.
        if (fm.fragments.size == 0) return false
        val list: ArrayList<Fragment> = ArrayList();


        fm.fragments.forEach {
            // Only fragments that implement OnBackPressed and are on the back stack or visible are
            // offered the event.
            if (it is OnBackPressed && (it.isOnBackstack() || it.isVisible))
                list.add(it)
        }

        // Newest fragments go first, and each fragment's children are asked before the fragment
        // itself.
        for (item: Fragment in list.reversed()) {
            if (recursivelyDispatchOnBackPressed(item.childFragmentManager)) return true
            if ((item as OnBackPressed).onBackPressed()) return true
        }

        return false
    }
}
