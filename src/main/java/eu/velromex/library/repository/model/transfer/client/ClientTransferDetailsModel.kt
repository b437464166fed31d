/*
 * Gathers one client transfer into a single serializable value: its route, schedule, payment
 * choice, passenger, baggage and child seat counts, the bids received, and whether calling and
 * chat are available.
 */
package eu.velromex.library.repository.model.transfer.client

import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.order.Address
import eu.velromex.library.repository.model.order.DistanceAndDuration
import eu.velromex.library.repository.model.payment.Card
import eu.velromex.library.repository.model.payment.Voucher
import java.io.Serializable

/**
 * transferStatus is the only field that can be changed in place. requestId, notes, card and
 * voucher default to null and partialModel defaults to false, so callers can leave them out. Java
 * serialization fails with NotSerializableException unless every value held here, including each
 * Address, Card and bid, is serializable at runtime; Kotlin's Pair already is.
 */
data class ClientTransferDetailsModel(
    val transferId: Long,
    val requestId: Long? = null,
    var transferStatus: TransferStatus,

    val pickup: Address,
    val destination: Address,
    val notes: String? = null,
    val card: Card? = null,
    val voucher: Voucher? = null,
    val dateTs: Int,
    val startHourAndMinute: Pair<Int, Int>,
    val passengersCount: Int,
    val baggagesCount: Int,
    val childSeatCount: Int,
    val ac: Boolean,
    val distanceAndDuration: DistanceAndDuration,
    val bids: List<ClientTransferBidModel>,
    val partialModel : Boolean = false,
    val callEnabled : Boolean,
    val callEnabledTs : Int,
    val chatEnabled : Boolean,
    val chatEnabledTs : Int
) : Serializable
