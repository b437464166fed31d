/*
 * Pages chat messages into a RecyclerView and picks a sent or received row layout by comparing
 * each message's sender with the current user. DiffUtil matches rows by message id and rebinds a
 * row when equals reports a change. The RecyclerView is captured in onAttachedToRecyclerView.
 * scrollToEnd and rebindItem both depend on it, so they need the adapter to be set on a list
 * first.
 */
package eu.velromex.library.widget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import eu.velromex.library.databinding.ChatReceivedItemBinding
import eu.velromex.library.databinding.ChatSentItemBinding
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.system.logging.Logger

class PagingChatAdapter(
        private val receiverImageResId: Int,
        private val senderImageResId: Int,
        private val userId: Long
    ) : PagingDataAdapter<ChatMessage, RecyclerView.ViewHolder>(COMPARATOR) {

    companion object {
        /**
         * Ids identify the same message across page loads. Content is compared with ChatMessage's
         * equals, so any difference it detects triggers a rebind of that row.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<ChatMessage>() {
            override fun areItemsTheSame(
                oldItem: ChatMessage,
                newItem: ChatMessage
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ChatMessage,
                newItem: ChatMessage
            ) = oldItem == newItem
        }
    }

    private lateinit var mRecyclerView: RecyclerView


    // 0 = message sent by the current user, 1 = received message
    override fun getItemViewType(position: Int): Int {
        // A null placeholder item has no senderId, so it falls to type 1 and gets a received row.
        return if(getItem(position)?.senderId == userId) 0 else 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // Each layout gets its own avatar resource: sent rows use senderImageResId and received
       // rows use receiverImageResId.
       if(viewType == 0) {
           val binding = ChatSentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
           return ChatMessageSentViewHolder(binding, senderImageResId)
       } else {
           val binding = ChatReceivedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
           return ChatMessageReceivedViewHolder(binding, receiverImageResId)
       }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            getItem(position)?.let {
                (holder as ChatMessageViewHolder).bind(it)
            }
            // Reading the next position reports access to the paging library, which can trigger
            // loading further ahead. On the last item the read is out of range, and runCatching
            // absorbs the error.
            runCatching { getItem(position + 1) }
        }catch (e: Exception) {
            Logger.e(e)
        }
    }

    fun scrollToEnd() {
        try {
            // Scrolls down by a fixed pixel offset rather than to an adapter position. If it is
            // called before attachment, the uninitialized lateinit throws and the error is only
            // logged.
            mRecyclerView.scrollBy(0, 1000)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    fun rebindItem(messageId: Int, chatMessage: ChatMessage) {
        // An unknown id leaves everything unchanged. A found row that is off-screen has no holder,
        // and chatMessage is not stored, so only a visible row shows the new data.
        val pos = snapshot().items.indexOfFirst { it.id == messageId }
        if(pos == -1)
            return
        mRecyclerView.findViewHolderForAdapterPosition(pos)?.also {
            (it as ChatMessageViewHolder).bind(chatMessage)
        }
    }
}
