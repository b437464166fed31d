/*
 * Singleton mapped from the error wrongPassword, with no message or code.
 */
package eu.velromex.library.network.exceptions

object WrongPasswordException : GenericException()
