/*
 * Serializable bank record with a required name and iban.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class BankDto(
    val name: String,
    val iban: String
) : Serializable
