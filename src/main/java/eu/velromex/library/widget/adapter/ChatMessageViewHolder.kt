/*
 * Binds chat messages into sent and received rows through one shared base holder, which takes the
 * message and time views from either binding. The received holder also sets the avatar image once,
 * when it is created, since bind never touches it.
 */
package eu.velromex.library.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.library.databinding.ChatReceivedItemBinding
import eu.velromex.library.databinding.ChatSentItemBinding
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.chat.ChatMessageUploadState
import eu.velromex.library.utils.TimeUtils

/**
 * A chat row: the text and its time; a message still uploading is dimmed, a failed one shows no time.
 */
abstract class ChatMessageViewHolder(
    itemView: View,
    private val messageTv: TextView,
    private val timeTv: TextView
) : RecyclerView.ViewHolder(itemView) {

    open fun bind(message: ChatMessage) {
        messageTv.text = message.message
        timeTv.text = if (message.chatMessageUploadState == ChatMessageUploadState.Error) ""
        else TimeUtils.getShortFormattedTime(message.timestampSeconds)
        // Alpha is set on every bind, not only when dimming. A recycled row that showed an
        // uploading message therefore returns to full opacity.
        itemView.alpha = if (message.chatMessageUploadState == ChatMessageUploadState.Uploading) 0.5f else 1f
    }
}

class ChatMessageSentViewHolder(binding: ChatSentItemBinding, imageResId: Int) :
    ChatMessageViewHolder(binding.root, binding.messageTv, binding.timeTv)

class ChatMessageReceivedViewHolder(binding: ChatReceivedItemBinding, imageResId: Int) :
    ChatMessageViewHolder(binding.root, binding.messageTv, binding.timeTv) {

    init {
        binding.avatarIv.setImageResource(imageResId)
    }
}
