/*
 * Three driver transfer list kinds; toString gives each a short lowercase code instead of its
 * constant name.
 */
package eu.velromex.library.repository.model.transfer.driver

enum class DRIVER_TRANSFER_TYPE {
   MY_TRANSFERS, INCOMING_TRANSFERS, HISTORY;

    override fun toString(): String = when (this) {
        MY_TRANSFERS -> "own"
        INCOMING_TRANSFERS -> "new"
        HISTORY -> "history"
    }
}
