/*
 * Transfer event holding the ids of transfers whose bids were canceled; the list may be null.
 */
package eu.velromex.library.repository.model.transfer.driver

data class DriverBidsCanceled(val transferIds: List<Long>? = null): DriverTransferEvent()
