/*
 * Names the two review entry points: SIDE_MENU and END_OF_TRIP.
 */
package eu.velromex.client.main.menu.ordershistory

enum class ReviewSource {
    SIDE_MENU,
    END_OF_TRIP
}
