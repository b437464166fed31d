/*
 * Billing details of an account: company or individual data and a billing method, all optional and
 * Serializable.
 */
package eu.velromex.library.repository.model.account

import eu.velromex.library.repository.model.payment.Company
import java.io.Serializable

data class BillingInfo(
    val company: Company? = null,
    val billingMethod: BillingMethod? = null,
    val individual: Individual? = null
) : Serializable

data class Individual(
    val firstName: String? = null,
    val lastName: String? = null,
    val country: String? = null,
    val county: String? = null,
    val city: String? = null,
    val address: String? = null,
    val phone: String? = null,
    val email: String? = null
) : Serializable

enum class BillingMethod(val value: String) {
    Trip("Trip"),
    Monthly("Monthly");

    companion object {
        /**
         * Exact, case-sensitive match on value; null or any other string gives null, e.g.
         * "Monthly" → Monthly, "monthly" → null.
         */
        fun fromString(value: String?): BillingMethod? = entries.find { it.value == value }
    }
}

/**
 * Result of saving billing details: the id of the billing company to use for payments.
 */
data class SaveBillingInfoStatus(
    val billingCompanyId: Long
) : Serializable
