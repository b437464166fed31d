package eu.velromex.library.network.dto.registration

import eu.velromex.library.network.dto.BaseDto

// SMS Code retrieval request DTO
data class ClientSmsRequestDto(
    val phone : String,
    val channel : String,
    val eng: Boolean=true,
    var deviceInfo : String?=null,
    var os : String="Android",
    var flavor: String
) : BaseDto("requestSmsCode")
