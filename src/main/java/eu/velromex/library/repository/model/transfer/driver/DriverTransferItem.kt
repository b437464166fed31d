/*
 * Holds one transfer as a driver sees it: route, counts, status timestamps and optional bids, with
 * display values derived from the first bid. Equality and hashing use only transferId, so two
 * items with different status or bids still count as the same item in sets and maps. The bid
 * helpers read only bids[0], and fall back to 0f, an empty string or a bare "%" when bids is null
 * or empty.
 */
package eu.velromex.library.repository.model.transfer.driver

import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.OrderClient
import eu.velromex.library.repository.model.order.OrderDriver
import eu.velromex.library.repository.model.order.OrderOptions
import java.io.Serializable
import java.util.Locale

data class DriverTransferItem(
    val transferId: Long,
    val requestId: Long,
    var client: OrderClient? = null,
    val driver: OrderDriver? = null,
    val pickup: Address,
    val destination: Address,
    val transferStatus: TransferStatus,
    val ts: Int,
    val createTs: Int,
    val dateTs: Int,
    val passengersCount: Int,
    val baggagesCount: Int,
    val childSeatCount: Int,
    val options: OrderOptions? = null,
    val carOptions: String? = null,
    val duration: Int,
    val distance: Int,
    val bids: List<DriverTransferBidModel>?,
    val commissionPercentage: Int? = null,
    val callEnabled: Boolean,
    val callEnabledTs: Int,
    val chatEnabled: Boolean,
    val chatEnabledTs: Int,
    var firstElementWithThisStatus: Boolean = false,
    var startsIn: Int? = 0,
    var newTransferAnimationPending: Boolean? = false,
    var notes: String? = null,
) : Serializable {
    /**
     * Matches any DriverTransferItem with the same transferId, ignoring all other fields,
     * including the var fields changed after construction.
     */
    override fun equals(other: Any?): Boolean {
        return other is DriverTransferItem && this.transferId == other.transferId
    }

    override fun hashCode(): Int {
        return transferId.hashCode()
    }

    fun hasBids(): Boolean = bids?.isNotEmpty() ?: false
    /**
     * Gives 0f when bids is null or empty, and also when the first bid has no cost.
     */
    fun getDriverBid(): Float = bids?.run {
        if (isNotEmpty()) this.get(0).cost?.bid else 0f
    } ?: 0f

    /**
     * True only when the first bid is strictly above zero.
     */
    fun driverHasBid(): Boolean = getDriverBid()?.run { this > 0.0f } ?: false
    /**
     * Prints the first bid's effective cost with two decimals and a dot separator, then a space
     * and its currency, so 12.5 with EUR gives "12.50 EUR".
     */
    fun getDriverIncomeWithCurrency() =
        bids?.run {
            if (isNotEmpty()) {
                "${String.format(Locale.US, "%1$.2f", this.get(0).cost?.effective)} ${
                    this.get(0).currency
                }"
            } else ""
        } ?: ""

    fun getFeePercentage() =
        bids?.run {
            // A null commission on the first bid prints as "null%".
            if (isNotEmpty()) "${this.get(0).cost?.commissionPercentage}%" else "%"
        } ?: "%"

    fun getDriverBidWithCurrency() =
        bids?.run {
            if (isNotEmpty()) {
                "${String.format(Locale.US, "%1$.2f", this.get(0).cost?.bid)} ${this.get(0).currency}"
            } else ""
        } ?: ""

    /**
     * Needs an exact match, so a carOptions string holding several options returns false.
     */
    fun hasWifiOption(): Boolean {
        return carOptions?.run { this == "WIFI" } ?: false
    }
}
