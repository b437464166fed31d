package eu.velromex.library.network.dto.payment

import eu.velromex.library.network.dto.BaseDto

data class PaymentMethodsDto(
    val activeMethod: String? = null,
    val cards: List<CardDto>? = null,
    val businessCards: List<CardDto>? = null,
    val vouchers: List<VoucherDto>? = null
) : BaseDto()
