/*
 * Declares an empty class that has no fields or methods.
 */
package eu.velromex.client

class ClientServerConfigExternalSyntheticBackport0
