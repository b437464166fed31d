/*
 * Asks for a user's transfers between startIndex and stopIndex, for list type ACTIVE or HISTORY.
 * The optional filters map each key to a list of values.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto

data class ClientFetchTransfersRequestDto(
    val userId: Long,
    val startIndex: Int,
    val stopIndex: Int,
    val type: ClientTransfersListType,
    val filters: Map<String, List<String>>? = null
) : BaseDto("fetchTransfers")
