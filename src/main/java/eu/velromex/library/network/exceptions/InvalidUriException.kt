/*
 * RuntimeException singleton, not a GenericException, so the server error mapping never returns
 * it.
 */
package eu.velromex.library.network.exceptions

object InvalidUriException : RuntimeException()
