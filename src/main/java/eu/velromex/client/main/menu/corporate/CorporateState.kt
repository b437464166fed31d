/*
 * Two-value result flag: SUCCESS or ERROR.
 */
package eu.velromex.client.main.menu.corporate

enum class CorporateState {
    SUCCESS,
    ERROR
}
