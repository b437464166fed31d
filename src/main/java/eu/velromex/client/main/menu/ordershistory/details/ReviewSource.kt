/*
 * This is where the screen was opened from; END_OF_TRIP enables the owed-amount events.
 */
package eu.velromex.client.main.menu.ordershistory.details

enum class ReviewSource {
    SIDE_MENU,
    END_OF_TRIP
}
