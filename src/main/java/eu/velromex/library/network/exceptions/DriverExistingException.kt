/*
 * Returned by parseErrorMessage for the error driverExisting; one instance serves every throw.
 */
package eu.velromex.library.network.exceptions

object DriverExistingException : GenericException()
