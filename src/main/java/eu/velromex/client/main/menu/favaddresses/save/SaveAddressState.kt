/*
 * The two user actions the view model emits; each one closes the dialog.
 */
package eu.velromex.client.main.menu.favaddresses.save

enum class SaveAddressState {
    CLICK_CLOSE, CLICK_SAVE
}
