/*
 * A single shared GenericException instance that signals a registration is still pending.
 */
package eu.velromex.library.network.exceptions

object RegistrationPendingException : GenericException()
