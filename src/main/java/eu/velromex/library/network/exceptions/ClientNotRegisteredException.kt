/*
 * Single shared instance returned when a reply's error is clientNotRegistered.
 */
package eu.velromex.library.network.exceptions

object ClientNotRegisteredException : GenericException()
