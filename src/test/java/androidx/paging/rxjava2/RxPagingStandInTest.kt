package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.paging.PagingState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Executors

class RxPagingStandInTest {

    /** Serves the numbers 0 until [total]; the key is the first index of a page. */
    private class NumbersSource(private val total: Int, private val loads: MutableList<Int>) : RxPagingSource<Int, Int>() {
        override fun getRefreshKey(state: PagingState<Int, Int>): Int? = null

        override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, Int>> {
            val start = params.key ?: 0
            val end = minOf(start + params.loadSize, total)
            return Single.fromCallable<LoadResult<Int, Int>> {
                synchronized(loads) { loads.add(start) }
                LoadResult.Page((start until end).toList(), null, if (end < total) end else null)
            }.subscribeOn(Schedulers.io())
        }
    }

    @Test
    fun pagesThroughTheFlowableToTheLastPage() = runBlocking {
        val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val scope = CoroutineScope(SupervisorJob() + main)
        val loads = mutableListOf<Int>()
        val config = PagingConfig(pageSize = 10, prefetchDistance = 2, enablePlaceholders = false, initialLoadSize = 10)
        val pagingData = PagingRx.getFlowable(Pager(config) { NumbersSource(45, loads) })
            .cachedIn(scope)
            .blockingFirst()
        val presenter = object : PagingDataPresenter<Int>(main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Int>) {}
        }
        val collecting = scope.launch { presenter.collectFrom(pagingData) }
        withTimeout(10_000) {
            // Reading the last loaded item is what a list does when scrolled to its end.
            while (withContext(main) { presenter.size < 45 || presenter.loadStateFlow.value?.append?.endOfPaginationReached != true }) {
                withContext(main) { if (presenter.size > 0) presenter[presenter.size - 1] }
                delay(20)
            }
        }
        assertEquals((0 until 45).toList(), withContext(main) { presenter.snapshot().items })
        assertEquals(listOf(0, 10, 20, 30, 40), synchronized(loads) { loads.toList() })
        assertTrue(collecting.isActive)
        scope.cancel()
        main.close()
    }
}
