/*
 * Singleton for the error transferConflict; message and errorCode stay null.
 */
package eu.velromex.library.network.exceptions

object TransferConflictException : GenericException()
