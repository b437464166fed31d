/*
 * Mutable registration result whose status and ids all start as null until assigned.
 */
package eu.velromex.library.repository.model.account

data class DriverRegisterResponse(
        var status: Int? = null,
        
        var deviceId: Long? = null,
        var deviceSerial: Long? = null,
        var userId: Long? = null
)
