/*
 * These are the states that tag each orderDetailsSubject event, each paired with its own payload.
 */
package eu.velromex.client.main.menu.ordershistory.details

enum class OrderReviewState {
    RATING_NOT_VALID,
    REVIEW_ERROR,
    REVIEW_SUCCESS,
    WAY_POINTS_URL,
    SHOW_FARE_UPDATE,
    SHOW_OWED_CASH_MONEY,
    SHOW_OWED_DIFFERENCE
}
