/*
 * Two-value airport subscription mode that can be built from a Boolean flag.
 */
package eu.velromex.library.network.dto.order

enum class AirportSubscribeMode {
    Subscribe, Unsubscribe;

    companion object {
        /**
         * true maps to Subscribe and false maps to Unsubscribe.
         */
        fun fromValue(subscribe: Boolean) = if (subscribe) Subscribe else Unsubscribe
    }
}
