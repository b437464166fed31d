/*
 * Turns a transaction DTO into a balance movement for the history list, mapping the server's
 * description to a transaction type.
 */
package eu.velromex.library.repository.model.history

import eu.velromex.library.network.dto.history.TransactionDto
import java.io.Serializable

/**
 * One movement of a driver's balance.
 */
data class BalanceTransaction(
    val id: Long,
    val timeStamp: Int,
    val amount: Double,
    val type: BalanceTransactionsType,
    val status: String?,
    val requestId: Long?
) : Serializable

/**
 * type comes from description through BalanceTransactionsType.from; every other field passes
 * unchanged.
 */
fun TransactionDto.toBalanceTransaction() =
    BalanceTransaction(id, ts, amount, BalanceTransactionsType.from(description), status, requestId)
