/*
 * Keeps number badges on drawer sections and a summed badge on a menu anchor view in step with
 * navigation. Section badges are stored in sectionsBadges by section id, and each add, remove or
 * destination change recomputes the menu badge. The menu badge appears only on top destinations,
 * or on the graph's start destination when none are given. Call notifyMenuHierarchyChanged after
 * the drawer content changes so that badges follow their current anchor views.
 */
package eu.velromex.library.utils

import android.content.Context
import android.view.View
import androidx.navigation.NavController
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationView

class DrawerNavigationBadgeManager(private val context: Context,
                                   private val navController: NavController,
                                   private val navigationView: NavigationView,
                                   private val sectionBadgeOptions: SectionBadgeOptions,
                                   private val menuBadgeOptions: MenuBadgeOptions,
                                   private val topNavigationFragments: Set<Int>? = null
) {

    private var menuBadge: UiUtils.BadgeInfo? = null
    private val sectionsBadges = mutableMapOf<Int, UiUtils.BadgeInfo>()

    data class SectionBadgeOptions(val anchorViewGetter: (badgeId: Int) -> View?,
                                   val badgeOptions: (BadgeDrawable) -> Unit)
    data class MenuBadgeOptions(val anchorView: View?, val badgeOptions: (BadgeDrawable) -> Unit)

    init {
        navController.addOnDestinationChangedListener { _, _, _  ->
            refreshMenuBadge()
        }
    }

    fun addSectionBadge(sectionId: Int, badgeOptions: ((BadgeDrawable) -> Unit)? = null) {
        // An existing badge is detached before a new one is made, so one section never holds two
        // drawables.
        if(sectionsBadges[sectionId] != null)
            removeSectionBadge(sectionId)

        // With no anchor view nothing is stored, but the menu badge is still refreshed.
        sectionBadgeOptions.anchorViewGetter(sectionId)?.let { anchorView ->
            sectionsBadges[sectionId] = UiUtils.attachBadgeOnView(context, anchorView) {
                // Shared options run first, so per-call options can override them.
                sectionBadgeOptions.badgeOptions(it)
                badgeOptions?.invoke(it)
            }
        }

        refreshMenuBadge()
    }

    fun removeSectionBadge(sectionId: Int) {
        // If the anchor view is missing, the entry stays in the map and keeps counting.
        sectionBadgeOptions.anchorViewGetter(sectionId)?.let { anchorView ->
            sectionsBadges[sectionId]?.let { sectionBadge ->
                UiUtils.safeDetachBadgeFromView(anchorView, sectionBadge)
                sectionsBadges.remove(sectionId)
            }
        }

        refreshMenuBadge()
    }

    fun notifyMenuHierarchyChanged() {
        refreshSectionsBadges()
        refreshMenuBadge()
    }

    private fun refreshMenuBadge() {
        menuBadgeOptions.anchorView?.let { anchorView ->
            menuBadge?.let { UiUtils.safeDetachBadgeFromView(anchorView, it) }

            val fragments = topNavigationFragments ?: setOf(navController.graph.startDestinationId)

            if (navController.currentDestination?.id in fragments) {
                // For example, sections holding 3 and 4 give 7, but if the second id no longer
                // matches a menu item or header view, the total is 3.
                val count = sectionsBadges
                    .filter { badgeEntry ->
                        navigationView.menu.findItem(badgeEntry.key) != null || navigationView.getHeaderView(0).findViewById<View>(badgeEntry.key) != null
                    }
                    .map { it.value.badgeDrawable.number }
                    .sum()

                // A zero total leaves the menu without a badge.
                if (count == 0)
                    return

                menuBadge = UiUtils.attachBadgeOnView(context, anchorView) {
                    menuBadgeOptions.badgeOptions(it)
                    it.number = count
                }
            }
        }
    }

    private fun refreshSectionsBadges() {
        sectionsBadges.forEach {
            sectionBadgeOptions.anchorViewGetter(it.key)?.let { anchorView ->
                UiUtils.safeDetachBadgeFromView(anchorView, it.value)
                // Re-attach the same drawable to the current anchor view
                UiUtils.attachBadgeOnView(anchorView, it.value.badgeDrawable)
            }
        }
    }
}
