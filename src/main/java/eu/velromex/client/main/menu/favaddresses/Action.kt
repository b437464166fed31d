package eu.velromex.client.main.menu.favaddresses

/**
 * What the user chose for one favorite address in its actions sheet.
 */
enum class Action {
    EditName,
    EditLocation,
    Delete
}
