/*
 * Collects constant string keys in one object, so code that stores a keyed value and code that
 * reads it refer to the same literal instead of retyping it. Since these are const vals, their
 * values are inlined at each use.
 */
package eu.velromex.client.utils

/**
 * Every value must stay unique. Two constants with the same string would overwrite each other when
 * put into the same bundle.
 */
object IIntentParams {
    /**
     * The singular and plural keys are distinct strings, so one address and a list of addresses
     * are kept apart.
     */
    const val EXTRA_ADDRESS = "extra.address"
    const val EXTRA_ADDRESSES = "extra.addresses"
    const val EXTRA_ADDRESS_DESTINATION_REQUEST = "extra.address.destination.request"
    const val EXTRA_ADDRESS_FAVORITE_REQUEST = "extra.address.favorite.request"
    const val EXTRA_ADDRESS_FAVORITE = "extra.address.favorite"
    const val EXTRA_ADDRESS_FIXED_REQUEST = "extra.address.fixed.request"
    const val EXTRA_ADDRESS_FIXED = "extra.address.fixed"
    const val EXTRA_ADDRESS_REQUEST = "extra.address.request"
    const val EXTRA_ADDRESS_PICKUP_REQUEST = "extra.address.pickup.request"
    const val EXTRA_AUTH_MISSING_USER_INFO = "extra.auth.missinguserinfo"
    /**
     * Each REQUEST and RESPONSE pair uses different strings, so a reply read with the request key
     * finds nothing.
     */
    const val EXTRA_CARD_SELECTOR_REQUEST = "extra.cardselector.request"
    const val EXTRA_CARD_SELECTOR_RESPONSE = "extra.cardselector.response"
    const val EXTRA_CONSENT_TYPE = "extra.consents.consent_type"
    const val EXTRA_ALL_CONSENTS_ACCEPTED = "extra.consents.all.accepted"
    const val EXTRA_DEBT = "extra.debt"
    const val EXTRA_PAYMENT_BILLING_INFO_REQUEST = "extra.paymentbillinginfo.request"
    const val EXTRA_PAYMENT_BILLING_INFO_RESPONSE = "extra.paymentbillinginfo.response"
    const val EXTRA_PAYMENT_METHOD_REQUEST = "extra.payment.method.request"
    const val EXTRA_PAYMENT_METHODS = "extra.paymentmethods"
    const val EXTRA_PAYMENT_METHOD_VOUCHER_CORPORATE = "extra.payment.method.voucher.corporate"
    const val EXTRA_PRIVACY_POLICY_CONSENT_RESULT_REQUEST = "extra.privacypolicy.request"
    const val EXTRA_PRIVACY_POLICY_CONSENT_RESULT_RESPONSE = "extra.privacypolicy.response"
    const val EXTRA_RESUME_ORDER = "extra.resumeorder"
    const val EXTRA_TERMS_CONDS_CONSENT_RESULT_REQUEST = "extra.termsandconds.request"
    const val EXTRA_TERMS_CONDS_CONSENT_RESULT_RESPONSE = "extra.termsandconds.response"
}
