/*
 * Comes from the error missingInstance, and it is the only type for which shouldThrow returns
 * true.
 */
package eu.velromex.library.network.exceptions

object MissingInstanceException : GenericException()
