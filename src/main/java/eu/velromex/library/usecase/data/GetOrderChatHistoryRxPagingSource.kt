/*
 * Adapts the cached-then-remote paging source to chat messages by handing each of its three hooks
 * to a lambda given at construction; with no cache producer, every page is fetched from the
 * network.
 */
package eu.velromex.library.usecase.data

import eu.velromex.library.repository.model.chat.ChatMessage

import io.reactivex.Single

class GetOrderChatHistoryRxPagingSource(
  private val forceLocalCacheFetch: () -> Boolean,
  private val cachedItemsProducer: (() -> List<ChatMessage>)? = null,
  private val networkItemsProducer: (startIdx: Int, stopIdx: Int) -> Single<List<ChatMessage>>
) : GenericRxPagingSource<ChatMessage>() {

  /**
   * Called on each load, so the answer can differ between pages.
   */
  override fun forceLocalCacheFetch(): Boolean =
    forceLocalCacheFetch.invoke()

  override fun getCachedItems(): List<ChatMessage>? =
    cachedItemsProducer?.invoke()

  override fun fetchPagedRemoteData(startIdx: Int, stopIdx: Int): Single<List<ChatMessage>> =
    networkItemsProducer.invoke(startIdx, stopIdx)

}
