/*
 * Transfer event for a canceled driver transfer, holding a nullable list of ids named
 * bidsDriverList.
 */
package eu.velromex.library.repository.model.transfer.driver

data class DriverTransferCanceled(val bidsDriverList: List<Long>? = null): DriverTransferEvent()
