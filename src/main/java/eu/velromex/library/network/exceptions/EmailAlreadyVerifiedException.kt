/*
 * Mapped from the error emailAlreadyVerified. As an object, its stack trace is fixed when it is
 * first created.
 */
package eu.velromex.library.network.exceptions

object EmailAlreadyVerifiedException : GenericException()
