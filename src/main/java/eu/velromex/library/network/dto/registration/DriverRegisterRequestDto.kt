/*
 * Driver registration request passed to BaseDto as "driverRegister". pubKey and userId are vars
 * left null by default, so they can be filled in after the request is built.
 */
package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

data class DriverRegisterRequestDto(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val serviceType: String? = null,
    val user: DriverUserDto? = null,
    var pubKey: String? = null,
    var userId: Long? = null
) : BaseDto("driverRegister")
