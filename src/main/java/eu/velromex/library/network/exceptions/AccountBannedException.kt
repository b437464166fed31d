/*
 * Shared singleton that parseErrorMessage returns for the server error accountBanned.
 */
package eu.velromex.library.network.exceptions

object AccountBannedException : GenericException()
