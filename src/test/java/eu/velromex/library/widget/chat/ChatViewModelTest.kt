/*
 * Robolectric tests of ChatViewModel sending and receiving chat messages, run against the
 * ChatContract fake built by contract(). The fake records each sendChatMessage call and passes on
 * server messages from the Flowable it is given. Each test records the events stream, calls
 * initViewModel with the fake, then uses chatMessageText and buttonSendChatMessageClick. After
 * each action it idles the main looper, so tasks posted there run before the next step.
 */
package eu.velromex.library.widget.chat

import android.os.Looper
import androidx.paging.PagingData
import eu.velromex.library.repository.model.chat.ChatMessage
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatViewModelTest {

    @Test
    fun typedMessageGoesToTheDriverAndShowsInTheChat() {
        val sent = mutableListOf<List<Any?>>()
        val viewModel = ChatViewModel()
        // The recorder is attached before initViewModel, so every event from then on is captured.
        val events = viewModel.events.test()
        // Flowable.never delivers no server message, so the send below is the only source of
        // events.
        viewModel.initViewModel(contract(sent, Flowable.never()))

        viewModel.chatMessageText.value = "hello"
        viewModel.buttonSendChatMessageClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The expected arguments are requestId 42, transferId null and receiverId 7 (the receiver,
        // not the sender 3), then the text.
        assertEquals(listOf(listOf(42L, null, 7L, "hello")), sent)
        assertEquals("", viewModel.chatMessageText.value)
        // single() fails unless exactly one event was emitted.
        val (event, shown) = events.values().single()
        assertEquals(ChatViewModel.ChatEvents.NEW_CHAT_MESSAGE, event)
        assertEquals("hello", (shown as ChatMessage).message)
        // 3 is getSenderUserId, so the shown message is marked as the local user's own.
        assertEquals(3L, shown.senderId)
    }

    @Test
    fun theDriversNextMessageShowsAfterASend() {
        val fromServer = PublishProcessor.create<ChatMessage>()
        val viewModel = ChatViewModel()
        val events = viewModel.events.test()
        viewModel.initViewModel(contract(mutableListOf(), fromServer))
        fun driverWrites(id: Int, text: String) {
            // Sender 7 and receiver 3 make this an incoming message from the other party.
            fromServer.onNext(ChatMessage(id = id, timestampSeconds = 0, senderId = 7L, receiverId = 3L, requestId = 42L, receiverUserIdRequest = 3L, message = text))
            shadowOf(Looper.getMainLooper()).idle()
        }

        driverWrites(5, "on my way")
        viewModel.chatMessageText.value = "thanks"
        viewModel.buttonSendChatMessageClick()
        shadowOf(Looper.getMainLooper()).idle()
        driverWrites(6, "two minutes")

        val shown = events.values().filter { it.first == ChatViewModel.ChatEvents.NEW_CHAT_MESSAGE }.map { (it.second as ChatMessage).message }
        // Message 6 must still appear after "thanks", so the server subscription keeps delivering
        // after a send.
        assertEquals(listOf("on my way", "thanks", "two minutes"), shown)
    }

    private fun contract(sent: MutableList<List<Any?>>, fromServer: Flowable<ChatMessage>) = object : ChatContract {
            override fun getReceiverUserId() = 7L
            override fun getSenderUserId() = 3L
            override fun getRequestId() = 42L
            override fun getTransferId(): Long? = null
            override fun getChatConfig(): ChatConfig? = null
            override fun fetchOrderChatHistoryPaginated(
                forceLocalCacheFetch: () -> Boolean, requestId: Long, cachedItemsProducer: (() -> List<ChatMessage>)?
            ) = Flowable.never<PagingData<ChatMessage>>()
            override fun sendChatMessage(requestId: Long, transferId: Long?, receiverId: Long, message: String): Single<Int> {
                sent += listOf(requestId, transferId, receiverId, message)
                // The send succeeds at once with 1.
                return Single.just(1)
            }
            override fun newChatMessageFromServerFlowable() = fromServer
        }
}
