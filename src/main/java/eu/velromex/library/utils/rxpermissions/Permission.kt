/*
 * The outcome for one permission name: granted or not.
 */
package eu.velromex.library.utils.rxpermissions

data class Permission(val name: String, val granted: Boolean)
