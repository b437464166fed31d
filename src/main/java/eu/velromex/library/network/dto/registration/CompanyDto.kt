/*
 * Serializable company record whose fields all default to null. Bank data has two separate slots,
 * bankInfo and bank, and VAT has three separate flags, vatEnabled, vatPayer and enableVAT. Each is
 * set independently, so code reading one slot does not see values stored in the other.
 */
package eu.velromex.library.network.dto.registration

import java.io.Serializable

data class CompanyDto(
    val id: Long? = null,
    val name: String? = null,
    val utr: String? = null,
    val crn: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val bankInfo: BankDto? = null,
    val vatEnabled: Boolean? = null,
    val invoiceEmail: Boolean? = null,
    val address: CompanyAddressDto? = null,
    val businessName: String? = null,
    val bank: BankDto? = null,
    val vatPayer: Boolean? = null,
    val enableVAT: Boolean? = null
) : Serializable
