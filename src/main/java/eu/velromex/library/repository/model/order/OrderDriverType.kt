/*
 * Lists driver types with integer codes that Gson reads through the SerializedName strings and
 * from() matches as raw ints. Companion extensions split the types into taxi and ride groups and
 * convert to and from account service types.
 */
package eu.velromex.library.repository.model.order

import com.google.gson.annotations.SerializedName

import eu.velromex.library.repository.model.account.DriverServiceType
import eu.velromex.library.repository.model.account.ServiceCategory

import java.io.Serializable

enum class OrderDriverType(
    val value: Int
) : Serializable {
    @SerializedName("0")
    Default(0),

    @SerializedName("1")
    Pro(1),

    @SerializedName("2")
    Flexi(2),

    @SerializedName("4")
    RideStandard(4),

    @SerializedName("5")
    RideFlexi(5);

    companion object {
        /**
         * Returns null for a null value or an unlisted code, for example 3.
         */
        fun from(value: Int?): OrderDriverType? {
            return entries.find {
                value != null && it.value == value
            }
        }

        val OrderDriverType.isRide
            get() = listOf(
                RideStandard,
                RideFlexi,
            ).contains(this)

        val OrderDriverType.isTaxi
            get() = listOf(
                Default,
                Pro,
                Flexi,
            ).contains(this)

        /**
         * Any taxi type gives Taxi whatever the order type; a ride type gives RideComfort only for
         * Vip orders, otherwise RidePremium.
         */
        fun OrderDriverType.toDriverServiceType(orderType: OrderType) = when {
            this.isTaxi -> ServiceCategory.Taxi
            orderType == OrderType.Vip -> ServiceCategory.RideComfort
            else -> ServiceCategory.RidePremium
        }

        /**
         * The when is exhaustive over both DriverServiceType values, with isFlexi choosing the
         * flexi variant.
         */
        fun DriverServiceType.toOrderDriverType(isFlexi: Boolean) = when (this) {
            DriverServiceType.Taxi -> if (isFlexi) Flexi else Default
            DriverServiceType.Ride -> if (isFlexi) RideFlexi else RideStandard
        }
    }
}
