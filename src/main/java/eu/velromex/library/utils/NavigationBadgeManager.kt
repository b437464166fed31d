/*
 * Keeps a count per navigation section and shows the counts as numbered badges. Each section with
 * a non-zero count gets a badge on the view that anchorViewGetter returns. The menu anchor view
 * gets one badge with the sum of all counts, shown only while the current destination is top
 * level. Setting either options object, adding or removing a section badge redraws everything; a
 * destination change redraws only the menu badge. Each redraw detaches the badge it attached
 * before, so badges do not stack on a view.
 */
package eu.velromex.library.utils

import android.content.Context
import android.view.View
import androidx.navigation.NavController
import com.google.android.material.badge.BadgeDrawable

class NavigationBadgeManager(
    private val context: Context,
    private val navController: NavController,
    // null means only the graph's start destination counts as top level
    private val topNavigationFragments: Set<Int>? = null,
) {

    data class MenuBadgeOptions(
        val anchorView: View?,
        val badgeOptions: (badge: BadgeDrawable) -> Unit
    )

    data class SectionBadgeOptions(
        val anchorViewGetter: (sectionItemId: Int) -> View,
        val badgeOptions: (badge: BadgeDrawable) -> Unit,
    )

    /**
     * Last badge attached to the menu anchor, kept so that the next refresh can detach it.
     */
    private var menuBadge: UiUtils.BadgeInfo? = null
    private var menuBadgeOptions: MenuBadgeOptions? = null
    private var sectionBadgeOptions: SectionBadgeOptions? = null
    private val sectionsBadges = mutableMapOf<Int, UiUtils.BadgeInfo>()
    /**
     * Pending count per section id; removal sets it to 0 and keeps the entry, and the menu shows
     * the sum, e.g. counts 2 and 3 give 5.
     */
    private val sectionsBadgesCounter = mutableMapOf<Int, Int>()
    /**
     * Applied after the shared badgeOptions; a later addSectionBadge with options replaces it, and
     * one with null keeps it.
     */
    private val sectionsBadgesOptions = mutableMapOf<Int, (badge: BadgeDrawable) -> Unit>()

    init {
        navController.addOnDestinationChangedListener { _, _, _ ->
            refreshMenuBadge()
        }
    }

    fun setMenuBadgeOptions(mbOptions: MenuBadgeOptions?) {
        this.menuBadgeOptions = mbOptions
        notifyMenuHierarchyChanged()
    }

    fun setSectionBadgeOptions(sbOptions: SectionBadgeOptions?) {
        this.sectionBadgeOptions = sbOptions
        notifyMenuHierarchyChanged()
    }

    /**
     * Each call adds one to the section's count, starting at 1 for a new id.
     */
    fun addSectionBadge(sectionId: Int, badgeOptions: ((badgeDrawable: BadgeDrawable) -> Unit)? = null) {
        sectionsBadgesCounter[sectionId] = sectionsBadgesCounter[sectionId]?.plus(1) ?: 1
        badgeOptions?.let { sectionsBadgesOptions[sectionId] = it }
        notifyMenuHierarchyChanged()
    }

    fun removeSectionBadge(sectionId: Int) {
        sectionBadgeOptions?.anchorViewGetter?.invoke(sectionId)?.let { itemView ->
            sectionsBadges[sectionId]?.let {
                UiUtils.safeDetachBadgeFromView(itemView, it)
                sectionsBadges.remove(sectionId)
            }
        }
        // The count is zeroed even when there was no anchor view or badge, so the menu total drops
        // at once.
        sectionsBadgesCounter[sectionId] = 0
        notifyMenuHierarchyChanged()
    }

    fun notifyMenuHierarchyChanged() {
        refreshSectionsBadges()
        refreshMenuBadge()
    }

    private fun refreshMenuBadge() {
        menuBadgeOptions?.anchorView?.let { itemView ->
            menuBadge?.let {
                UiUtils.safeDetachBadgeFromView(itemView, it)
            }

            (topNavigationFragments ?: setOf(navController.graph.startDestinationId))
                .contains(navController.currentDestination?.id).let { isDestinationTopLevel ->
                    if (isDestinationTopLevel) {
                        // A zero total, or a destination that is not top level, leaves the menu
                        // with no badge after the detach above.
                        sectionsBadgesCounter.values.sum().takeIf { it != 0 }?.let { sections ->
                            menuBadge = UiUtils.attachBadgeOnView(context, itemView) {
                                menuBadgeOptions?.badgeOptions?.invoke(it)
                                // The number is set after the caller's options so they cannot
                                // override it.
                                it.number = sections
                            }
                        }
                    }
                }
        }
    }

    private fun refreshSectionsBadges() {
        // Does nothing without SectionBadgeOptions; a section whose count is 0 only has its old
        // badge detached.
        sectionsBadgesCounter.forEach { (sectionItemId, counter) ->
            sectionBadgeOptions?.anchorViewGetter?.invoke(sectionItemId)?.let { _ ->
                if (sectionsBadges[sectionItemId] != null) {
                    sectionBadgeOptions?.anchorViewGetter?.invoke(sectionItemId)?.let { itemView ->
                        sectionsBadges[sectionItemId]?.let {
                            UiUtils.safeDetachBadgeFromView(itemView, it)
                        }
                    }
                }

                sectionBadgeOptions?.anchorViewGetter?.invoke(sectionItemId)?.let { itemView ->
                    if (counter != 0) {
                        sectionsBadges[sectionItemId] = UiUtils.attachBadgeOnView(context, itemView) {
                            sectionBadgeOptions?.badgeOptions?.invoke(it)
                            sectionsBadgesOptions[sectionItemId]?.invoke(it)
                            it.number = counter
                        }
                    }
                }
            }
        }
    }

}
