/*
 * Client registration request passed to BaseDto as "clientRegister"; smsCode is an Int, and phone,
 * userId and flavor are required.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class ClientRegisterRequestDto(
    val smsCode: Int,
    val phone: String,
    val userId: Long,
    val flavor: String
) : BaseDto("clientRegister")
