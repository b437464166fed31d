/*
 * Singleton mapped from the error invalidCode; it carries no message and no errorCode.
 */
package eu.velromex.library.network.exceptions

object InvalidCodeException : GenericException()
