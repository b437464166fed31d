package eu.velromex.library.widget.chat;

import androidx.annotation.Nullable;
import androidx.paging.PagingData;
import eu.velromex.library.repository.model.chat.ChatMessage;
import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * What the chat needs from the screen that opens it: the parties, the order or transfer, and the
 * order's chat messages.
 */
public interface ChatContract {

    @Nullable
    Long getReceiverUserId();

    @Nullable
    Long getSenderUserId();

    @Nullable
    Long getRequestId();

    @Nullable
    Long getTransferId();

    @Nullable
    ChatConfig getChatConfig();

    Flowable<PagingData<ChatMessage>> fetchOrderChatHistoryPaginated(
            Function0<Boolean> forceLocalCacheFetch,
            long requestId,
            @Nullable Function0<List<ChatMessage>> cachedItemsProducer);

    Single<Integer> sendChatMessage(long requestId, @Nullable Long transferId, long receiverId, String message);

    Flowable<ChatMessage> newChatMessageFromServerFlowable();
}
