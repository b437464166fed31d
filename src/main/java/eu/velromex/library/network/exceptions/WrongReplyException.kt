/*
 * RuntimeException singleton that the GenericException error mapping never produces.
 */
package eu.velromex.library.network.exceptions

object WrongReplyException : RuntimeException()
