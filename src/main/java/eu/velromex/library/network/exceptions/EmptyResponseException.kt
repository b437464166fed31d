/*
 * Plain RuntimeException singleton outside GenericException, so parseErrorMessage never yields it.
 */
package eu.velromex.library.network.exceptions

object EmptyResponseException : RuntimeException()
