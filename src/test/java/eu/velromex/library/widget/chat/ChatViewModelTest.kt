package eu.velromex.library.widget.chat

import android.os.Looper
import androidx.paging.PagingData
import eu.velromex.library.repository.model.chat.ChatMessage
import io.reactivex.Flowable
import io.reactivex.Single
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
        val contract = object : ChatContract {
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
                return Single.just(1)
            }
            override fun newChatMessageFromServerFlowable() = Flowable.never<ChatMessage>()
        }
        val viewModel = ChatViewModel()
        val events = viewModel.events.test()
        viewModel.initViewModel(contract)

        viewModel.chatMessageText.value = "hello"
        viewModel.buttonSendChatMessageClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(42L, null, 7L, "hello")), sent)
        assertEquals("", viewModel.chatMessageText.value)
        val (event, shown) = events.values().single()
        assertEquals(ChatViewModel.ChatEvents.NEW_CHAT_MESSAGE, event)
        assertEquals("hello", (shown as ChatMessage).message)
        assertEquals(3L, shown.senderId)
    }
}
