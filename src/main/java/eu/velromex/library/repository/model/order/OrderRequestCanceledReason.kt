/*
 * Maps stored integer codes to cancellation reasons.
 */
package eu.velromex.library.repository.model.order

enum class OrderRequestCanceledReason(val value: Int) {
    NoReason(0),
    CanceledByDriver(1),
    CanceledByClient(2),

    RequestTimeout(3),
    AcceptTimeout(4),
    SystemError(5),
    ClientNotShow(6),
    PaymentFailed(7),
    CancelByAdmin(8);

    companion object {
        fun from(value: Int?): OrderRequestCanceledReason? {
            if (value == null) return null
            // Unknown codes fall back to NoReason, so from(42) gives NoReason while from(null)
            // gives null.
            return entries.firstOrNull { it.value == value } ?: NoReason
        }
    }
}
