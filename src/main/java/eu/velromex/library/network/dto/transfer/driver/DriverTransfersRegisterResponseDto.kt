/*
 * Reply type with no fields beyond what BaseDto provides.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto

class DriverTransfersRegisterResponseDto : BaseDto()
