/*
 * Defines the filters a list screen offers and turns the user's picks into request parameters.
 * Each FilterOption holds the key sent to the server and its FilterItem choices; the screen keeps
 * a map from option to chosen items, and toFiltersDto flattens it into key-to-values lists. Item
 * equality rests on class and serialisedValue, so a set holds one entry per value. Date choices
 * become a "start-end" range of seconds only when sent, so Custom needs its interval set first;
 * unset it sends "0-0".
 */
package eu.velromex.library.repository.model.filters

import eu.velromex.library.R
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.repository.model.history.BalanceTransactionsType
import eu.velromex.library.repository.model.order.OrderState
import eu.velromex.library.repository.model.payment.PaymentType
import eu.velromex.library.utils.SystemUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One choice of a filter. serialisedValue is what the server gets; an item flagged
 * ignoredInFinalSelection (such as "any date") filters nothing and is dropped before sending.
 */
sealed class FilterItem(
    val serialisedValue: String,
    val listName: String,
    val categoryName: String? = null,
    val ignoredInFinalSelection: Boolean = false
) : Serializable {
    /**
     * The text shown once this item is chosen; Custom overrides it to show its dates.
     */
    open val selectedName: String
        get() = listName

    /**
     * Names are ignored: two items of the same class with the same serialisedValue are equal even
     * if their labels differ.
     */
    override fun equals(other: Any?) =
        other is FilterItem && other.javaClass == javaClass && other.serialisedValue == serialisedValue

    /**
     * Hashes only serialisedValue, which keeps equal items at equal hashes; items of different
     * classes with the same value share a hash yet stay unequal.
     */
    override fun hashCode() = serialisedValue.hashCode()

    /**
     * Every option in this file passes its own hintText as category.
     */
    class Choice(value: String, name: String, category: String?) : FilterItem(value, name, category)

    /**
     * A period ending now, in days; Custom takes the interval picked by the user.
     */
    sealed class DateFilter(value: String, name: String, ignored: Boolean = false) :
        FilterItem(value, name, ignoredInFinalSelection = ignored) {
        // Flagged as ignored, so choosing only AnyDate removes the date filter from the request.
        object AnyDate : DateFilter("any", SystemUtils.getStringRes(R.string.filter_date_any), true)
        // The value is the number of days interval() goes back from now, so Today covers the last
        // day up to this moment.
        object Today : DateFilter("1", SystemUtils.getStringRes(R.string.filter_date_today))
        object LastWeek : DateFilter("7", SystemUtils.getStringRes(R.string.filter_date_last_week))
        object LastMonth : DateFilter("30", SystemUtils.getStringRes(R.string.filter_date_last_month))
        // A single object, so the interval it holds is shared by both date filters and every
        // screen that uses Custom.
        object Custom : DateFilter("custom", SystemUtils.getStringRes(R.string.filter_date_custom)) {
            /**
             * Seconds since the epoch; both ends stay 0 until setNewInterval is called.
             */
            var startInSeconds = 0
                private set
            var endInSeconds = 0
                private set

            /**
             * Stores both ends as given, in seconds.
             */
            fun setNewInterval(startInSeconds: Int, endInSeconds: Int) {
                this.startInSeconds = startInSeconds
                this.endInSeconds = endInSeconds
            }

            /**
             * Until an end is set it shows its plain name; after that it shows both dates as
             * dd.MM.yyyy in the default locale joined by " - ". Seconds are multiplied by 1000L so
             * the millisecond value is a Long and does not overflow Int.
             */
            override val selectedName: String
                get() = if (endInSeconds == 0) listName else SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).let {
                    "${it.format(Date(startInSeconds * 1000L))} - ${it.format(Date(endInSeconds * 1000L))}"
                }
        }

        /**
         * The period as "start-end" in seconds.
         */
        fun interval(): String {
            // Custom sends its stored pair as is, for example "100-200", without looking at the
            // current time.
            if (this is Custom) return "$startInSeconds-$endInSeconds"
            // The end is the current time in whole seconds.
            val end = (System.currentTimeMillis() / 1000).toInt()
            // The start moves back serialisedValue calendar days from now, 7 for LastWeek; text
            // that is not a number, such as AnyDate's "any", gives 0 days, so start equals now.
            val start = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, -(serialisedValue.toIntOrNull() ?: 0))
            }.timeInMillis / 1000
            // For LastMonth the two ends lie 30 days apart, 2592000 seconds, or an hour more or
            // less across a daylight saving change, since Calendar keeps the wall clock time.
            return "$start-$end"
        }
    }
}

/**
 * A filter of a list: its name (the field hint), a help line, the choices it offers and the ones
 * it starts with.
 */
sealed class FilterOption(
    val key: String,
    val hintText: String,
    val helperText: String = ""
) : Serializable {
    /**
     * The choices the screen lists for this filter.
     */
    abstract val availableChoices: List<FilterItem>
    /**
     * Choices selected before the user picks anything; empty unless an option overrides it.
     */
    open val defaultChoices: List<FilterItem> = emptyList()

    /**
     * Both date filters share the same five choices and start with AnyDate selected.
     */
    sealed class ByDate(key: String, hint: String) : FilterOption(key, hint) {
        override val availableChoices: List<FilterItem> = listOf(
            FilterItem.DateFilter.AnyDate, FilterItem.DateFilter.Today, FilterItem.DateFilter.LastWeek,
            FilterItem.DateFilter.LastMonth, FilterItem.DateFilter.Custom
        )
        override val defaultChoices: List<FilterItem> = listOf(FilterItem.DateFilter.AnyDate)
    }

    /**
     * Same choices as OrderDate; only the key sent to the server differs.
     */
    object TransferDate : ByDate("transferDate", SystemUtils.getStringRes(R.string.filter_transfer_date))
    object OrderDate : ByDate("orderDate", SystemUtils.getStringRes(R.string.filter_order_date))

    /**
     * Offers no fixed choices: its list is empty.
     */
    object TransferBidder : FilterOption("transferBidder", SystemUtils.getStringRes(R.string.filter_transfer_bidder)) {
        override val availableChoices: List<FilterItem> = emptyList()
    }

    /**
     * Offers only the three end states, while DriverTransferStatus under the same key offers every
     * TransferStatus.
     */
    object ClientTransferStatus : FilterOption("transferStatus", SystemUtils.getStringRes(R.string.filter_transfer_status)) {
        /**
         * The raw enum name is sent and the label is it recased, so COMPLETED shows as Completed.
         */
        override val availableChoices: List<FilterItem> = listOf(
            TransferStatus.COMPLETED, TransferStatus.CANCELED, TransferStatus.TIMEOUT
        ).map { FilterItem.Choice(it.name, it.name.lowercase().replaceFirstChar { c -> c.uppercase() }, hintText) }
    }

    /**
     * Shares the key transferStatus with ClientTransferStatus; if both were in one map,
     * toFiltersDto's associate would keep only the later entry for that key.
     */
    object DriverTransferStatus : FilterOption("transferStatus", SystemUtils.getStringRes(R.string.filter_transfer_status)) {
        override val availableChoices: List<FilterItem> = TransferStatus.entries
            .map { FilterItem.Choice(it.name, it.name.lowercase().replaceFirstChar { c -> c.uppercase() }, hintText) }
    }

    object PaymentMethod : FilterOption("paymentMethod", SystemUtils.getStringRes(R.string.filter_payment_method)) {
        /**
         * Both the sent value and the label are the payment type's value.
         */
        override val availableChoices: List<FilterItem> = PaymentType.entries
            .map { FilterItem.Choice(it.value, it.value, hintText) }
    }

    object OrderStatus : FilterOption("orderState", SystemUtils.getStringRes(R.string.filter_order_status)) {
        /**
         * Sends the state's value as text and shows its enum name.
         */
        override val availableChoices: List<FilterItem> = listOf(OrderState.Destination, OrderState.Payment, OrderState.Canceled)
            .map { FilterItem.Choice(it.value.toString(), it.name, hintText) }
    }

    object TransactionType : FilterOption("transactionType", SystemUtils.getStringRes(R.string.filter_transaction_type)) {
        /**
         * Every transaction type but Unknown is offered, sent by serializedName and shown by
         * title.
         */
        override val availableChoices: List<FilterItem> = BalanceTransactionsType.entries
            .filter { it != BalanceTransactionsType.Unknown }
            .map { FilterItem.Choice(it.serializedName, it.title, hintText) }
    }

    object TransactionStatus : FilterOption("transactionStatus", SystemUtils.getStringRes(R.string.filter_transaction_status)) {
        /**
         * Fixed status strings; the label capitalizes the first letter, so "pending" shows as
         * Pending.
         */
        override val availableChoices: List<FilterItem> = listOf("pending", "completed", "failed")
            .map { FilterItem.Choice(it, it.replaceFirstChar { c -> c.uppercase() }, hintText) }
    }
}

/**
 * The filters as the server takes them: each option's key with the values of its choices; a date
 * choice is sent as its "start-end" interval in seconds.
 */
fun Map<FilterOption, Set<FilterItem>>.toFiltersDto(): Map<String, List<String>> =
    entries.filter { (_, items) -> items.any { !it.ignoredInFinalSelection } }
        .associate { (option, items) ->
            option.key to items.filter { !it.ignoredInFinalSelection }
                .map { if (it is FilterItem.DateFilter) it.interval() else it.serialisedValue }
        }
