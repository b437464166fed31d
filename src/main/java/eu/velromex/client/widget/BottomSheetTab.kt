/*
 * Models the bottom sheet's tabs as a closed set of singletons, each with a fixed position and a
 * title looked up once, when the object is first initialized. The companion decides which tabs
 * exist from BuildConfigHelper.isVelroMex() and maps a position back to a tab by searching that
 * list.
 */
package eu.velromex.client.widget

import eu.velromex.client.ClientApplication
import eu.velromex.client.R
import eu.velromex.client.utils.BuildConfigHelper

sealed class BottomSheetTab(val position: Int, val tabTitle: String) {

    data object Taxi : BottomSheetTab(
        position = 0,
        tabTitle = runCatching {
            /**
             * Any exception from the resource lookup is caught, so the hard-coded title is used
             * instead.
             */
            ClientApplication.resourceProvider.getString(
                if (BuildConfigHelper.isVelroMex()) R.string.bottom_sheet_tab_taxi else R.string.bottom_sheet_tab_taxi_non_velromex
            )
        }.getOrDefault("Taxi & Ride")
    )

    data object Transfer : BottomSheetTab(
        position = 1,
        tabTitle = runCatching {
            ClientApplication.resourceProvider.getString(R.string.bottom_sheet_tab_transfer)
        }.getOrDefault("Transfer")
    )

    companion object {
        fun getAllTabs(): List<BottomSheetTab> {
            return when {
                // Non-VelroMex builds list only Taxi, so getByPosition(1) returns null there.
                BuildConfigHelper.isVelroMex() -> listOf(
                    Taxi,
                    Transfer
                )
                else -> listOf(
                    Taxi
                )
            }
        }

        // Returns null for a position no listed tab uses, such as -1.
        fun getByPosition(position: Int): BottomSheetTab? {
            return getAllTabs().find { it.position == position }
        }
    }
}
