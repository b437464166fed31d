/*
 * Two-value result flag: SUCCESS or ERROR.
 */
package eu.velromex.client.main.menu.debug

enum class FeedbackState {
    SUCCESS,
    ERROR
}
