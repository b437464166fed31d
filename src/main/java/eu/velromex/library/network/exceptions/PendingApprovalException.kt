/*
 * Shared instance returned for the server error pendingApproval.
 */
package eu.velromex.library.network.exceptions

object PendingApprovalException : GenericException()
