/*
 * Reply that wraps exactly one ClientTransferDto, which is required.
 */
package eu.velromex.library.network.dto.transfer.client

import eu.velromex.library.network.dto.BaseDto

data class ClientTransferDetailsResponseDto(
    val transfer: ClientTransferDto
) : BaseDto()
