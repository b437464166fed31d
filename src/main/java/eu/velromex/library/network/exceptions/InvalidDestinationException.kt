/*
 * Singleton for the error invalidDestination, with message and errorCode left null.
 */
package eu.velromex.library.network.exceptions

object InvalidDestinationException : GenericException()
