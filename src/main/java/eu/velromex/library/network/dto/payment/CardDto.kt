/*
 * Serializable payment card; id and number are required, the status flags default to false, and
 * alias, issuer, company, type and nonce default to null.
 */
package eu.velromex.library.network.dto.payment

import java.io.Serializable

data class CardDto(
    val id: Long,
    val alias: String? = null,
    val number: String,
    val issuer: String? = null,
    val active: Boolean = false,
    val activeForBusiness: Boolean = false,
    val isBlocked: Boolean = false,
    val isExpired: Boolean = false,
    val company: String? = null,
    val type: String? = null,
    val nonce: String? = null
) : Serializable
