/*
 * Three singleton option kinds of a transfer request, closed to other subclasses.
 */
package eu.velromex.library.widget.transfer

sealed class TransferRequestOptionType {
    object Passengers : TransferRequestOptionType()
    object Baggage : TransferRequestOptionType()
    object ChildSeats : TransferRequestOptionType()
}
