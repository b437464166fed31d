/*
 * Transfer registration request with optional document strings and company. userId is a var, so it
 * can be set after construction.
 */
package eu.velromex.library.network.dto.transfer.driver

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.registration.CompanyDto

data class DriverTransfersRegisterRequestDto(
    val documents: List<String>? = null,
    val company: CompanyDto? = null,
    var userId: Long? = null
) : BaseDto("transfersRegister")
