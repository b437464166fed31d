/*
 * RuntimeException singleton, separate from the server errors that GenericException parses.
 */
package eu.velromex.library.network.exceptions

object MqttClientDisconnectedException : RuntimeException()
