/*
 * Serializable user name and pwd, both nullable; pwd is a var that can be replaced after
 * construction.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class DriverUserDto(
    val userName: String? = null,
    var pwd: String? = null
) : Serializable
