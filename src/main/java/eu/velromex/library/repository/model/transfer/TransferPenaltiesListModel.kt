/*
 * Cancellation penalties of a transfer, mapped from their fetch response. The current penalty is
 * required, while the full list may be null.
 */
package eu.velromex.library.repository.model.transfer

import eu.velromex.library.network.dto.transfer.FetchTransferPenaltiesResponseDto
import eu.velromex.library.network.dto.transfer.PenaltyDto
import java.io.Serializable

/**
 * A cancellation penalty of amount, due from threshold seconds after the transfer's start.
 */
data class Penalty(
    val amount: Float,
    val threshold: Int
) : Serializable

data class TransferPenaltiesListModel(
    val currentPenalty: Penalty,
    val penalties: List<Penalty>?,
    val baseFee: Float
) : Serializable

/**
 * Private, so only this file's mapper uses it.
 */
private fun PenaltyDto.toPenalty() = Penalty(amount, threshold)

/**
 * penalties stays null when the response has none.
 */
fun FetchTransferPenaltiesResponseDto.toTransfersPenaltiesListModel() = TransferPenaltiesListModel(
    currentPenalty = currentPenalty.toPenalty(),
    penalties = penalties?.map { it.toPenalty() },
    baseFee = baseFee
)
