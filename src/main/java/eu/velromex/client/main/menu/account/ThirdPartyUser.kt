/*
 * Immutable profile record with an optional picture Uri and required first name, last name and
 * email strings.
 */
package eu.velromex.client.main.menu.account

import android.net.Uri

data class ThirdPartyUser(
    val picture: Uri?,
    val firstName: String,
    val lastName: String,
    val email: String
)
