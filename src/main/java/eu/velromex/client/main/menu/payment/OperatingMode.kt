/*
 * Two modes: DEFAULT or CARD_SELECTOR.
 */
package eu.velromex.client.main.menu.payment

enum class OperatingMode {
    DEFAULT,
    CARD_SELECTOR
}
