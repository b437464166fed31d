/*
 * Enumerates main events, with one constant for a new order chat message.
 */
package eu.velromex.client.main

enum class MainEvents {
    NEW_ORDER_CHAT_MESSAGE
}
