/*
 * Request to delete a client account, sent as action deleteClient, with os defaulting to Android
 * and a mutable smsCode.
 */
package eu.velromex.library.network.dto.account

import eu.velromex.library.network.dto.BaseDto

data class DeleteClientRequestDto(
    val os: String = "Android",
    val userId: Long,
    val flavor: String,
    var smsCode: Int? = null,
    val reason: String? = null,
    val eng: Boolean? = null
) : BaseDto(action = "deleteClient")
