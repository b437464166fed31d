/*
 * Lists the kinds of balance transaction, each with a numeric id, the exact string that identifies
 * it in serialized data, and a display title. Every title except the Unknown one is read through
 * SystemUtils.getStringRes while the enum class initializes, so the string resources must be
 * reachable at that point. Titles are fixed once loaded and do not follow a later locale change.
 * The companion's from turns an incoming string into an entry.
 */
package eu.velromex.library.repository.model.history

import eu.velromex.library.R
import eu.velromex.library.utils.SystemUtils

enum class BalanceTransactionsType(
    val typeId: Int,
    val serializedName: String,
    val title: String,
    val description: String = "",
    val embedded: String = ""
) {
    /**
     * Unknown takes its title from a literal instead of a resource and is the fallback result of
     * from; no entry passes description or embedded, so both stay empty.
     */
    Unknown(1, "", "Transaction"),
    BalanceTopUp(2, "Balance Top-Up", SystemUtils.getStringRes(R.string.transaction_balancetopup)),
    BalanceWithdrawal(3, "Balance Withdrawal", SystemUtils.getStringRes(R.string.transaction_balancewithdrawal)),
    DiscountCompensation(4, "Discount Compensation", SystemUtils.getStringRes(R.string.transaction_discountcompensation)),
    DriverSessionCompensation(5, "Driver Session Compensation", SystemUtils.getStringRes(R.string.transaction_driversessioncompensation)),
    DriverSessionCompensationFee(6, "Driver Session Compensation Fee", SystemUtils.getStringRes(R.string.transaction_driversessioncompensationfee)),
    FailedWithdrawalRefund(7, "Failed Withdrawal - Refund", SystemUtils.getStringRes(R.string.transaction_failedwithdrawalrefund)),
    PromoVoucherTransfer(8, "Promo Voucher Transfer", SystemUtils.getStringRes(R.string.transaction_promovouchertransfer)),
    RewardVoucherTransfer(9, "Reward Voucher Transfer", SystemUtils.getStringRes(R.string.transaction_rewardvouchertransfer)),
    ServiceCharge(10, "Service Charge", SystemUtils.getStringRes(R.string.transaction_servicecharge)),
    ServiceChargeStreet(11, "Service Charge Street", SystemUtils.getStringRes(R.string.transaction_servicechargestreet)),
    SubscriptionCharge(12, "Subscription Charge", SystemUtils.getStringRes(R.string.transaction_subscriptioncharge)),
    TripAdjustment(13, "Trip Adjustment", SystemUtils.getStringRes(R.string.transaction_tripadjustment)),
    TripDiscountRefund(14, "Trip Discount Refund", SystemUtils.getStringRes(R.string.transaction_tripdiscountrefund)),
    TripPayment(15, "Trip Payment", SystemUtils.getStringRes(R.string.transaction_trippayment)),
    TripRefund(16, "Trip Refund", SystemUtils.getStringRes(R.string.transaction_triprefund)),
    TripSubscriptionRefund(17, "Trip Subscription Refund", SystemUtils.getStringRes(R.string.transaction_tripsubscriptionrefund)),
    TripTip(18, "Trip Tip", SystemUtils.getStringRes(R.string.transaction_triptip)),
    VoucherTransfer(19, "Voucher Transfer", SystemUtils.getStringRes(R.string.transaction_vouchertransfer)),
    /**
     * The typeId values run 1 through 20 in declaration order.
     */
    CancellationCharge(20, "Cancellation Charge", SystemUtils.getStringRes(R.string.transaction_cancellation_charge));

    companion object {
        /**
         * Scans entries in order and returns the first whose serializedName equals the input
         * exactly, including case and punctuation; for example "Trip Tip" gives TripTip, but "trip
         * tip" or "Failed Withdrawal Refund" give Unknown.
         */
        fun from(description: String): BalanceTransactionsType {
            return entries.find { it.serializedName == description } ?: Unknown
        }
    }
}
