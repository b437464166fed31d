/*
 * One balance entry with id, Int timestamp, amount and description; status and requestId are
 * optional.
 */
package eu.velromex.library.network.dto.history

import java.io.Serializable

data class TransactionDto(
    val id: Long,
    val ts: Int,
    val amount: Double,
    val description: String,
    val status: String? = null,
    val requestId: Long? = null
) : Serializable
