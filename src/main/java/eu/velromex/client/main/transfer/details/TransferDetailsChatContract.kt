/*
 * Feeds the transfer chat with ids, a title and messages. Ids come from the transfer details
 * currently held by the TransferViewModel and from the first bid's driver. History and sending go
 * to the client order interactor, and new messages are fetched when the server announces one.
 */
package eu.velromex.client.main.transfer.details

import androidx.paging.PagingData
import eu.velromex.client.R
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.repository.model.chat.ChatMessage
import eu.velromex.library.repository.model.events.ClientEvent
import eu.velromex.library.widget.chat.ChatConfig
import eu.velromex.library.widget.chat.ChatContract
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single

class TransferDetailsChatContract(private val viewModel: TransferDetailsViewModel) : ChatContract {

    private val orderInteractor = VelroMexLibrary.getClientOrderInteractor()
    /**
     * Read again on every call, so each getter follows the latest transfer details and returns
     * null while none are loaded.
     */
    private val details get() = viewModel.transferViewModel.liveTransferDetails.value
    private val driver get() = details?.bids?.firstOrNull()?.driver

    override fun getReceiverUserId() = driver?.id

    override fun getSenderUserId() = viewModel.getClientDetails().userId

    override fun getRequestId() = details?.requestId

    override fun getTransferId() = details?.transferId

    /**
     * The title joins first and last name with a space, so a driver with only the first name A
     * gives "A ". The second value pairs the transfer id text, or an empty one, with R.color.gray.
     */
    override fun getChatConfig() = ChatConfig(
        driver?.firstName.orEmpty() + " " + driver?.lastName.orEmpty(),
        (details?.transferId?.toString() ?: "") to R.color.gray
    )

    override fun fetchOrderChatHistoryPaginated(
        forceLocalCacheFetch: () -> Boolean,
        requestId: Long,
        cachedItemsProducer: (() -> List<ChatMessage>)?,
    ): Flowable<PagingData<ChatMessage>> =
        orderInteractor.fetchOrderChatHistoryPaginated(forceLocalCacheFetch, requestId, cachedItemsProducer)

    override fun sendChatMessage(requestId: Long, transferId: Long?, receiverId: Long, message: String): Single<Int> =
        orderInteractor.sendChatMessage(requestId, transferId, receiverId, message)

    /**
     * The server only announces a new message; its text is read back as the last one of the
     * conversation.
     */
    override fun newChatMessageFromServerFlowable(): Flowable<ChatMessage> =
        viewModel.transferViewModel.mainViewModel!!.serverEvents
            .ofType(ClientEvent.Chat.NextChatMessage::class.java)
            .filter { it.requestId == getRequestId() }
            .flatMapMaybe { event ->
                orderInteractor.fetchOrderChatHistory(event.requestId, 0, Int.MAX_VALUE - 1)
                    .flatMapMaybe { list -> list.lastOrNull()?.let { io.reactivex.Maybe.just(it) } ?: io.reactivex.Maybe.empty() }
            }
            .toFlowable(BackpressureStrategy.BUFFER)
}
