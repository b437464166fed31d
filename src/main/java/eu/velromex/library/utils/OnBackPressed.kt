package eu.velromex.library.utils

/**
 * A fragment that handles back itself; true means the press was consumed.
 */
interface OnBackPressed {
    fun onBackPressed(): Boolean
}
