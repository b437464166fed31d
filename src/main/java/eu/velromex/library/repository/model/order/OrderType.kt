/*
 * Maps integer order-type codes to enum entries, and Gson reads and writes each entry as its code
 * in string form.
 */
package eu.velromex.library.repository.model.order

import com.google.gson.annotations.SerializedName

enum class OrderType(val value: Int) {
    @SerializedName("0")
    Default(0),

    @SerializedName("1")
    Vip(1),

    @SerializedName("2")
    Courier(2),

    @SerializedName("3")
    Merchant(3),

    @SerializedName("4")
    Airport(4),

    @SerializedName("5")
    Transfer(5);

    companion object {
        /**
         * Searches the entries in order; a null code or an unknown one such as 7 falls back to
         * Default.
         */
        fun from(value: Int?) = OrderType.entries.firstOrNull { it.value == value } ?: Default
    }
}
