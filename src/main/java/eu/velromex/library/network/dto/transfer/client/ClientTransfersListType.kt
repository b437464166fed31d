/*
 * Chooses the ACTIVE or HISTORY list in ClientFetchTransfersRequestDto.
 */
package eu.velromex.library.network.dto.transfer.client

enum class ClientTransfersListType {
    ACTIVE, HISTORY
}
