/*
 * Keeps the chat state for one request: the messages already shown, the text being typed and
 * shimmer flags for the list. initViewModel stores the ChatContract and subscribes to messages
 * from the server, and chatOpened starts paged history loading. The view model reports every
 * change through the events subject. Local sends are inserted at once with a negative id, and they
 * are then updated or removed as the upload resolves. loadedChatMessages and
 * forceLocalMessageFetch are shared with the contract's pager through the lambdas passed in
 * fetchChatHistory.
 */
package eu.velromex.library.widget.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataAdapter
import androidx.paging.map
import androidx.paging.rxjava2.cachedIn
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.chat.ChatMessageUploadState
import eu.velromex.library.utils.ServerTime
import eu.velromex.library.utils.setupStatesWithLiveData
import eu.velromex.library.utils.withShimmerLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * chatContract is lateinit, so initViewModel must run before any method that reads it, or that
 * method throws.
 */
class ChatViewModel : ViewModel() {

    private lateinit var chatContract: ChatContract


    val chatMessageText = MutableLiveData("")

    /**
     * The second value is the ChatMessage for the new, deleted and refresh events, and the mapped
     * PagingData for the history event.
     */
    val events = PublishSubject.create<Pair<ChatEvents, Any>>()

    private val _chatShimmer = MutableLiveData(false)

    /**
     * Follows _chatShimmer, which the adapter drives, and passes 200 as the start threshold and
     * 500 as the minimum duration.
     */
    val liveChatListShimmer = withViewModelShimmerLoading(_chatShimmer)

    private fun withViewModelShimmerLoading(shimmer: MutableLiveData<Boolean>): LiveData<Boolean> =
        shimmer.withShimmerLoading(
            shimmerStartThreshold = 200,
            minShimmerDuration = 500,
            coroutineContext = viewModelScope.coroutineContext
        )


    val hasChatSuggestions = MutableLiveData(false)
    val keyboardVisible = MutableLiveData(false)

    enum class ChatEvents {
        NEW_CHAT_MESSAGE
        , CHAT_MESSAGE_DELETED
        , REFRESH_CHAT_MESSAGE
        , NEW_CHAT_HISTORY_MESSAGES_FETCHED
    }

    private val compositeDisposable = CompositeDisposable()
    private val newChatMessagesDisposable = CompositeDisposable()
    private val chatHistoryDisposable = CompositeDisposable()

    init {
        Timber.d("")
    }

    fun initViewModel(chatContract: ChatContract) {
        this.chatContract = chatContract

        listenForNewChatMessages()
    }

    private fun listenForNewChatMessages() {
        // Clearing first means that a resubscription after an error leaves only one live
        // subscription.
        newChatMessagesDisposable.clear()

        newChatMessagesDisposable.add(
            chatContract.newChatMessageFromServerFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { message ->
                        if (message.requestId == chatContract.requestId) {
                            // Messages for another request are dropped, and a message whose id is
                            // already loaded is ignored.
                            tryAddNewChatMessage(message)
                        }
                    },
                    { e ->
                        Timber.e(e)
                        // The failed stream has already ended, so the code subscribes again to
                        // keep listening.
                        listenForNewChatMessages()
                    }
                )
        )
    }

    fun chatOpened() {
        fetchChatHistory()
    }

    fun chatDismissed() {
        // Emptying the set makes the next opening start with no known messages.
        loadedChatMessages.clear()
    }

    fun setupChatAdapterWithShimmer(chatMessagesAdapter: PagingDataAdapter<*, *>) {
        chatMessagesAdapter?.setupStatesWithLiveData(
            coroutineScope = viewModelScope,
            initialLoading = _chatShimmer
        )
    }

    fun sendChatMessage(payload: String) {

        val transferId = chatContract.transferId

        // With no sender, request or receiver the method returns, and nothing is sent or cleared.
        // transferId may be null and is still passed on.
        val senderUserId = chatContract.senderUserId ?: return

        val requestId = chatContract.requestId ?: return

        val receiverUserId = chatContract.receiverUserId ?: return

        val messageUploadStateFlow = MutableStateFlow(ChatMessageUploadState.Uploading)

        val shimmerLoadingFlow =
            messageUploadStateFlow.withShimmerLoading(200, 500) { it == ChatMessageUploadState.Uploading }

        compositeDisposable.add(
            chatContract.sendChatMessage(requestId, transferId, receiverUserId, payload)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The input is cleared as soon as the send is subscribed to, before any server
                    // answer arrives.
                    chatMessageText.value = ""
                    messageUploadStateFlow.value = ChatMessageUploadState.Uploading
                }
                .subscribe(
                    {
                        messageUploadStateFlow.value = ChatMessageUploadState.Uploaded
                    },
                    { e ->
                        messageUploadStateFlow.value = ChatMessageUploadState.Error

                        Timber.e(e)
                    }
                )
        )

        viewModelScope.launch {

            // The local id is the last local id plus one, so from the start value the first send
            // gets -99999.
            val message = ChatMessage(

                id = lastChatIdInserted + 1,
                timestampSeconds = ServerTime.currentTimeSeconds(),
                senderId = senderUserId,
                receiverId = receiverUserId,
                requestId = requestId,
                receiverUserIdRequest = receiverUserId,
                message = payload,
                chatMessageUploadState = messageUploadStateFlow.value

            )

            // Each state is written into the message before it is handled. first then ends the
            // collection at the first state that is not Uploading, after that state has been
            // handled, so the coroutine stops after Uploaded or Error.
            shimmerLoadingFlow.onEach { state ->

                message.chatMessageUploadState = state

                when (state) {
                    ChatMessageUploadState.Uploading -> tryAddNewChatMessage(message, true)

                    ChatMessageUploadState.Uploaded -> {
                        // The message is usually present already from the Uploading step, so the
                        // add fails and the updated message is sent as a refresh instead.
                        if (!tryAddNewChatMessage(message, true))
                            events.onNext(ChatEvents.REFRESH_CHAT_MESSAGE to message)
                    }

                    ChatMessageUploadState.Error -> {
                        // The deleted event and the flag are set only if the message had actually
                        // been inserted.
                        if (loadedChatMessages.removeAll { it.id == message.id }) {
                            events.onNext(ChatEvents.CHAT_MESSAGE_DELETED to message)
                            forceLocalMessageFetch = true
                        }
                    }
                }
            }.first { it != ChatMessageUploadState.Uploading }

        }
    }

    fun buttonSendChatMessageClick() {

        // Null, empty or whitespace-only text sends nothing.
        val text = chatMessageText.value.takeIf { !it.isNullOrBlank() } ?: return

        sendChatMessage(text)
    }

    /**
     * Read and reset by the pager lambda in fetchChatHistory, so each true value is seen by only
     * one read.
     */
    internal var forceLocalMessageFetch = false

    /**
     * Kept in insertion order with the newest local insertion first, and passed to the pager as a
     * snapshot list.
     */
    internal var loadedChatMessages = mutableSetOf<ChatMessage>()

    private var lastChatIdInserted = -100000

    /**
     * Returns false and changes nothing if a message with the same id is already loaded. Otherwise
     * it prepends the message, sets the fetch flag and emits NEW_CHAT_MESSAGE.
     */
    internal fun tryAddNewChatMessage(newMessage: ChatMessage, forceLocalFetch: Boolean = false): Boolean {
        val firstExisting = loadedChatMessages.firstOrNull { chatMessage ->
            chatMessage.id == newMessage.id
        }

        return if (firstExisting != null) {
            return false
        } else {
            // A set cannot insert at its front, so the set is rebuilt from a list with the new
            // message at index 0.
            val listOfChanged = loadedChatMessages.toMutableList()

            listOfChanged.add(0, newMessage)

            loadedChatMessages = listOfChanged.toMutableSet()

            // The next locally sent message takes this id plus one. Only local messages (below
            // zero) move it, so a local id never takes the id of a server message still to come;
            // from the starting -100000 a first send gets -99999.
            if (newMessage.id < 0) lastChatIdInserted = newMessage.id

            forceLocalMessageFetch = true

            events.onNext(ChatEvents.NEW_CHAT_MESSAGE to newMessage)

            true
        }
    }

    private fun fetchChatHistory() {
        val requestId = chatContract.requestId ?: return

        chatHistoryDisposable.clear()

        chatHistoryDisposable.add(

            chatContract.fetchOrderChatHistoryPaginated(
                {
                    // Returns the current flag and resets it. For example, after a send the first
                    // call gets true and the next gets false.
                    forceLocalMessageFetch.also {
                        forceLocalMessageFetch = false
                    }
                },
                requestId,
                {
                    loadedChatMessages.toMutableList()
                }
            )
                .cachedIn(viewModelScope)
                .subscribe(
                    { data ->
                        events.onNext(
                            ChatEvents.NEW_CHAT_HISTORY_MESSAGES_FETCHED to
                                    data.map { chatMessage ->
                                        chatMessage.also { loadedChatMessages.add(it) }
                                    }
                        )
                    },
                    { e ->
                        Timber.e(e)
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the server listener, the pending sends and the history pager together with the
        // view model.
        newChatMessagesDisposable.clear()
        compositeDisposable.clear()
        chatHistoryDisposable.clear()
    }

}
