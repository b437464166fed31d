/*
 * Names the ways a fixed address can be set, including none.
 */
package eu.velromex.client.main.order.address.corporate

enum class FixedAddressSetType {
    NONE,
    MAP,
    LOCATION,
    DESTINATION
}
