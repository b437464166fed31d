/*
 * Produced for the server error existingEnrollment. Match it by identity or with an is check.
 */
package eu.velromex.library.network.exceptions

object ExistingEnrollmentException : GenericException()
