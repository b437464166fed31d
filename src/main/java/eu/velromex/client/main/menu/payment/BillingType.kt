/*
 * Maps a payment profile onto a billing kind: PERSONAL stays personal, and every other profile
 * becomes business.
 */
package eu.velromex.client.main.menu.payment

import eu.velromex.library.repository.model.account.PaymentProfile

enum class BillingType {
    PERSONAL,
    BUSINESS;

    companion object {
        fun PaymentProfile.toBillingType(): BillingType =
            if (this == PaymentProfile.PERSONAL) PERSONAL else BUSINESS
    }
}
