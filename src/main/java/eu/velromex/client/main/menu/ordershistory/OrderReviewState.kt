/*
 * Event kinds OrderDetailsViewModel emits to the view, each paired with a payload.
 */
package eu.velromex.client.main.menu.ordershistory

enum class OrderReviewState {
    RATING_NOT_VALID,
    REVIEW_ERROR,
    REVIEW_SUCCESS,
    WAY_POINTS_URL
}
