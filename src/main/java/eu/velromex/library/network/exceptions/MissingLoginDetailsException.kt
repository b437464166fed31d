/*
 * RuntimeException singleton outside GenericException; shouldThrow returns false for it.
 */
package eu.velromex.library.network.exceptions

object MissingLoginDetailsException : RuntimeException()
