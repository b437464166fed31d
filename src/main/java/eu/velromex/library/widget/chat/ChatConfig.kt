package eu.velromex.library.widget.chat

/**
 * The chat's header: the other party's name and a status line with an optional colour resource.
 */
data class ChatConfig(val receiverName: String, val description: Pair<String, Int?>)
