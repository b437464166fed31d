/*
 * Shows Snackbars one at a time in the order they were queued, optionally grouped by a tag. show
 * adds an item to the queue and displays it at once if nothing is on screen. Each displayed
 * snackbar gets a callback whose onDismissed shows the next queued item, so dismissing the current
 * one advances the queue. dismiss and dismissByTag remove matching queued items and dismiss the
 * current one only if it matches.
 */
package eu.velromex.library.utils

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class SnackbarManager {

    data class SnackbarManagerItem(
        val snackbar: Snackbar,
        val tag: String? = null
    )

    private var currentSnackbar: SnackbarManagerItem? = null
    /**
     * mutableSetOf keeps insertion order, so firstOrNull is the oldest item; an equal snackbar and
     * tag pair is stored only once.
     */
    private val snackbarsQueue: MutableSet<SnackbarManagerItem> = mutableSetOf()

    fun show(snackbar: Snackbar, tag: String? = null) {
        val item = SnackbarManagerItem(snackbar, tag)
        snackbarsQueue.add(item)
        tryShowNextSnackbar()
    }

    fun dismiss(snackbar: Snackbar): Boolean {
        snackbarsQueue.removeAll {
            it.snackbar == snackbar
        }
        val currentSnackbar = currentSnackbar
        // True only when the displayed snackbar was dismissed, not when only queued copies were
        // removed.
        return if (currentSnackbar != null && currentSnackbar.snackbar == snackbar) {
            currentSnackbar.snackbar.dismiss()
            true
        } else {
            false
        }
    }

    /**
     * With dismissCurrent false, only queued items with this tag are dropped.
     */
    fun dismissByTag(tag: String, dismissCurrent: Boolean = true): Boolean {
        snackbarsQueue.removeAll {
            it.tag == tag
        }
        if (dismissCurrent) {
            val currentSnackbar = currentSnackbar
            if (currentSnackbar != null && currentSnackbar.tag == tag) {
                dismiss(currentSnackbar.snackbar)
                return true
            }
        }
        return false
    }

    private fun tryShowNextSnackbar() {
        // While one is visible, the next waits for that snackbar's onDismissed callback to call
        // this again.
        if (currentSnackbar?.snackbar?.isShown == true) {
            return
        }
        val nextSnackbar = snackbarsQueue.firstOrNull() ?: return
        nextSnackbar.snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
            }

            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                tryShowNextSnackbar()
            }
        })
        nextSnackbar.snackbar.show()
        this.currentSnackbar = nextSnackbar
        // The item leaves the queue once it becomes current, so it is not shown twice.
        snackbarsQueue.remove(nextSnackbar)
    }
}
