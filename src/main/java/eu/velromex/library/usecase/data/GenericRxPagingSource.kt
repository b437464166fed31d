package eu.velromex.library.usecase.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import eu.velromex.library.system.logging.Logger

import io.reactivex.Single

/**
 * A Generic PagingSource that supports the case that some items are already available in memory (cache)!
 *
 *  This source can be used when some items are already available in memory (cached results), but most of them should be
 *  fetched from the network using a specific function. When we specify something to fetch from the cache,
 *  the source will not call the function that fetches data from the network, for the specific slot.
 *
 */
abstract class GenericRxPagingSource<T : Any> : RxPagingSource<Int, T>() {

    /**
     * When true and getCachedItems returns a list, pages come only from that list. A page the
     * cache doesn't reach becomes LoadResult.Error, and a partly cached page is returned short.
     * With a null cache this flag has no effect.
     */
    open fun forceLocalCacheFetch(): Boolean = false

    /**
     * stopIdx is exclusive, so the range is exactly one page.
     */
    abstract fun fetchPagedRemoteData(startIdx: Int, stopIdx: Int): Single<List<T>>

    /**
     * Null means no cache, so every page goes to fetchPagedRemoteData. It is read again on every
     * load, so the list may change between pages.
     */
    open fun getCachedItems(): List<T>? = null

    /**
     * Generic RxPaging function, that starts fetching data starting from the next offset
     * (set of items that we want to retrieve).
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, T>> {

        // Keys are 1-based page numbers. A null key, on the first load or a refresh, means page 1.
        val position = params.key ?: 1

        // With loadSize 20 and position 3, the page covers indices 40 until 60.
        val startIdx = (position - 1) * params.loadSize
        val stopIdx = position * params.loadSize

        getCachedItems()?.let { cachedData ->
            if (cachedData.lastIndex < startIdx) {

                Logger.d("Served 0 elements of FORCED cached data! Couldn't reuse local cache for provided load offsets.")

                if (forceLocalCacheFetch()) {
                    return Single.just(LoadResult.Error(Throwable("Couldn't reuse local cache")))
                }
            }
            // The page starts inside the cache but runs past its end. With 50 cached items and
            // page [40, 60), 10 items come from the cache and [50, 60) from the network. A cache
            // ending at stopIdx - 1 or beyond skips this branch and is served whole below.
            if (startIdx <= cachedData.lastIndex && cachedData.lastIndex < stopIdx - 1) {
                val safeCachedSubList = runCatching { cachedData.subList(startIdx, cachedData.lastIndex + 1) }.getOrNull()
                if (safeCachedSubList != null) {
                    val partialResult = if (!forceLocalCacheFetch()) {
                        fetchPagedRemoteData(cachedData.lastIndex + 1, stopIdx)
                            .map { data ->
                                Logger.d("Served ${safeCachedSubList.size} elements of " +
                                        "cached data [$startIdx - ${cachedData.lastIndex + 1}] and ${data.size} elements of " +
                                        "server fetched data [${cachedData.lastIndex + 1} - $stopIdx]!")

                                val mergedData = safeCachedSubList.toMutableList()
                                mergedData.addAll(data)
                                mergedData.toLoadResult(position, params.loadSize)
                            }
                            .onErrorReturn {
                                // Network errors become LoadResult.Error instead of failing the
                                // Single, so Paging reports them as a load error.
                                LoadResult.Error(it)
                            }
                    } else {
                        Logger.d("Served ${safeCachedSubList.size} elements of FORCED cached data " +
                                "[$startIdx - ${cachedData.lastIndex + 1}]")
                        Single.just(safeCachedSubList.toLoadResult(position, params.loadSize))
                    }
                    return partialResult
                }
            }

            // subList throws when the cache ends before stopIdx, which yields null here. The page
            // is then fetched remotely.
            val safeCachedSubList = runCatching { cachedData.subList(startIdx, stopIdx) }.getOrNull()
            if (safeCachedSubList != null) {
                Logger.d("Served only cached data [$startIdx - $stopIdx]!")
                return Single.just(safeCachedSubList.toLoadResult(position, params.loadSize))
            }
        }

        return fetchPagedRemoteData(startIdx, stopIdx)
            .map { data ->
                Logger.d("Served server fetched data [$startIdx - $stopIdx]!")
                data.toLoadResult(position, params.loadSize)
            }.onErrorReturn {
                LoadResult.Error(it)
            }
    }

    /**
     * A page shorter than loadSize ends paging, so a forced partial cached page stops further
     * loads. Page 1 has no previous key.
     */
    private fun List<T>.toLoadResult(position: Int, loadSize: Int): LoadResult<Int, T> {
        return LoadResult.Page(
            data = this,
            prevKey = if (position == 1) null else position - 1,
            nextKey = if (this.size < loadSize) null else position + 1
        )
    }

    /**
     * A refresh always restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
