/*
 * Two-value result flag: SUCCESS or ERROR.
 */
package eu.velromex.client.main.menu.feedback

enum class FeedbackState {
    SUCCESS,
    ERROR
}
