/*
 * Feeds GenericRxPagingSource with one client's transfers of a fixed list type and filter set.
 * Cached items come from an optional producer, and each page request forwards its start and stop
 * indexes unchanged to ClientTransferUseCase.fetchTransfers.
 */
package eu.velromex.library.usecase.data

import eu.velromex.library.network.dto.transfer.client.ClientTransfersListType
import eu.velromex.library.repository.model.filters.FilterItem
import eu.velromex.library.repository.model.filters.FilterOption
import eu.velromex.library.repository.model.transfer.client.ClientTransferModel
import eu.velromex.library.usecase.usecases.ClientTransferUseCase

import io.reactivex.Single

/**
 * Pages the client's transfers of one list type through the use case, so every page keeps its retry.
 */
class GetTransfersRxPagingSource(
  private val transferUseCase: ClientTransferUseCase,
  private val type: ClientTransfersListType,
  private val filters: Map<FilterOption, Set<FilterItem>>?,
  private val cachedItemsProducer: (() -> List<ClientTransferModel>)? = null
) : GenericRxPagingSource<ClientTransferModel>() {

  /**
   * Null, not an empty list, when no producer was given.
   */
  override fun getCachedItems(): List<ClientTransferModel>? =
    cachedItemsProducer?.invoke()

  /**
   * Null filters are passed through as they are.
   */
  override fun fetchPagedRemoteData(startIdx: Int, stopIdx: Int): Single<List<ClientTransferModel>> =
    transferUseCase.fetchTransfers(startIdx, stopIdx, type, filters)

}
