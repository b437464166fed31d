/*
 * Returned when a reply's error is invalidId, as a single shared object.
 */
package eu.velromex.library.network.exceptions

object InvalidIdException : GenericException()
