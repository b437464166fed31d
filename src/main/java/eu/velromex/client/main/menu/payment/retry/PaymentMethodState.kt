/*
 * Lists the states a payment method or a payment retry can report.
 */
package eu.velromex.client.main.menu.payment.retry

enum class PaymentMethodState {
    CLICK_ADD_CARD,
    CLICK_DELETE_CARD,
    PLEASE_SELECT_CARD,
    PAYMENT_RETRY_SUCCESS,
    PAYMENT_RETRY_FAILED_GENERIC,
    PAYMENT_RETRY_FAILED_3DS
}
