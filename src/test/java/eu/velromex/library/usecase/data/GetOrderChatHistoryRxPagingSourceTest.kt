/*
 * Checks how GetOrderChatHistoryRxPagingSource assembles a page from cached chat messages and
 * server fetches. It is given a flag, a supplier of the cached list, and a loader called with a
 * start and a stop index. The test records each loader call, so it can show that only the range
 * the cache lacks is requested. The loaded page must contain cached messages first, then server
 * messages, with page-number keys on both sides.
 */
package eu.velromex.library.usecase.data

import androidx.paging.PagingSource
import eu.velromex.library.repository.model.chat.ChatMessage
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GetOrderChatHistoryRxPagingSourceTest {

    /**
     * Only the id and the text differ between messages; the other arguments are fixed.
     */
    private fun message(id: Int, text: String) = ChatMessage(id, id, 1L, 2L, 7L, message = text)

    @Test
    fun aPageTheCacheOnlyStartsIsFinishedFromTheServer() {
        val cached = List(50) { message(it, "cached $it") }
        val asked = mutableListOf<Pair<Int, Int>>()
        val source = GetOrderChatHistoryRxPagingSource({ false }, { cached }) { start, stop ->
            asked += start to stop
            // The loader returns exactly stop minus start messages, numbered from start, so every
            // message's place in the page can be checked.
            Single.just(List(stop - start) { message(start + it, "server ${start + it}") })
        }

        // The chat's third page of 20 covers messages 40 until 60: ten are cached, ten come from the server.
        val page = source.loadSingle(PagingSource.LoadParams.Append(3, 20, false)).blockingGet()
            as PagingSource.LoadResult.Page

        // There is exactly one server call, and it covers only 50 until 60; the cached messages 40
        // to 49 are not fetched again.
        assertEquals(listOf(50 to 60), asked)
        assertEquals((40 until 50).map { "cached $it" } + (50 until 60).map { "server $it" }, page.data.map { it.message })
        // The keys are page numbers, so the neighbours of page 3 are 2 and 4.
        assertEquals(2, page.prevKey)
        assertEquals(4, page.nextKey)
    }
}
