/*
 * Maps each transfer-list tab to a fixed position and a title string, and looks a tab up by its
 * position.
 */
package eu.velromex.client.main.transfer.list

import androidx.annotation.StringRes
import eu.velromex.client.R

sealed class TransferTab(val position: Int, @StringRes val tabTitle: Int) {
    object Active : TransferTab(0, R.string.transfer_tab_active)
    object History : TransferTab(1, R.string.transfer_tab_history)

    companion object {
        val allTabs: List<TransferTab> get() = listOf(Active, History)

        /**
         * Returns null for a position that no tab holds, such as 2.
         */
        fun getByPosition(position: Int): TransferTab? = allTabs.firstOrNull { it.position == position }
    }
}
